/*
 * The middle button dismisses Warn dialog 2 and finishes the Warn screen after the base handling
 * runs.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class WarnFinishListener extends ADialogListener {
	private Warn owner;
	
	WarnFinishListener(Warn owner) {
		this.owner = owner;
	}
	
	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		owner.dismissDialog(2);
		owner.finish();
	}
}
