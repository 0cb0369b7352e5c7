/*
 * Dialog click listener that takes no action for any button.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {

    EmptyDialogClickListener(MapWholeViewMode wholeView) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
