/*
 * Confirm on the route error dialog dismisses dialog 1 and then calls exitTob; the error thrown if
 * the dialog is not showing is ignored. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class RouteErrorDialogListener extends ADialogListener {
	
	private MapViewMode viewMode;
	
	RouteErrorDialogListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCancelClicked() {

	}

	@Override
	public void onSureClicked(List<String> idList) {
		try {
			viewMode.dismissDialog(1);
		} catch (IllegalArgumentException e) {

		}
		viewMode.exitTob();
	}
}
