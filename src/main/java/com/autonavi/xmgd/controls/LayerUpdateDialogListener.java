/*
 * Listener for dialog 1014: confirming dismisses it and cancelling does nothing.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class LayerUpdateDialogListener extends ADialogListener {
	private GDMapActivity activity;
	
	LayerUpdateDialogListener(GDMapActivity aty)
	{
		super();
		this.activity = aty;
	}	

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> list) {
		// dismissDialog throws IllegalArgumentException when dialog 1014 was never shown; that
		// case is ignored.
		try {
			activity.dismissDialog(1014);
		} catch (IllegalArgumentException e) {
		}
	}

}
