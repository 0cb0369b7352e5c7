/*
 * Sends the user back to the calling screen when the dialog's middle button is pressed, after the
 * base class handling.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class SelectPathRefreshListener extends ADialogListener {
	private SelectPath_Available owner;

	SelectPathRefreshListener(SelectPath_Available activity) {
		super();
		owner = activity;
	}

	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		owner.returnToCaller();
	}
}
