/*
 * When the dialog is cancelled, removes History's dialog 2, so it is created again the next time
 * it is shown.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class HistoryDialogCancelListener implements DialogInterface.OnCancelListener {

    private History history;

    HistoryDialogCancelListener(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.history.removeDialog(2);
    }

}
