/*
 * Buttons of Logo's dialog 1. Both dismiss it, but only cancel also finishes Logo. dismissDialog
 * keeps the dialog object for reuse, unlike removeDialog.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class LogoExitDialogListener extends ADialogListener {
    private Logo logo;


    LogoExitDialogListener(Logo logo) {
        super();
        this.logo = logo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onCancelClicked()
     */
    @Override
    public void onCancelClicked() {
        this.logo.dismissDialog(1);
        this.logo.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onSureClicked(java.util.List)
     */
    @Override
    public void onSureClicked(List<String> inputString) {
        this.logo.dismissDialog(1);
    }
}
