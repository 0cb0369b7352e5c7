/*
 * A dialog button listener whose click handler has an empty body, so the button carries out no
 * action of its own.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class ViewNoOpDialogListener
        implements DialogInterface.OnClickListener
{
    ViewNoOpDialogListener(MapFordView mapFordView)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
