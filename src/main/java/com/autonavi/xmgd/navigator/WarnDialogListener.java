/*
 * Handles Warn dialog 3. Cancel dismisses it and continues with routeAfterSetup; confirm opens
 * developer settings, dismisses the dialog and closes the Warn screen.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class WarnDialogListener extends ADialogListener {
	private Warn owner;
	
	WarnDialogListener(Warn owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancelClicked() {
		super.onCancelClicked();
		owner.dismissDialog(3);
		owner.routeAfterSetup();
	}
	
	@Override
	public void onSureClicked(List<String> inputs) {
		super.onSureClicked(inputs);
		owner.openDeveloperSettings();
		owner.dismissDialog(3);
		owner.finish();
	}
}
