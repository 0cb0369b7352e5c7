/*
 * Applies a choice from navigator.listDialog to the route slot held in listDialogSelection.
 * Positions 0 to 3 each call one NavigatorEx handler with that slot and then dismiss the dialog.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class RouteOptionListener extends ADialogListener {

	private NavigatorEx navigator;
	
	RouteOptionListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onListViewItemSelected(int position, List<String> list) {
		super.onListViewItemSelected(position, list);

		switch (position) {
		case 0:
			navigator.setCurrentLocationAsPoi(navigator.listDialogSelection);
			navigator.listDialog.dismiss();
			break;
		case 1:
			navigator.selectPoi(navigator.listDialogSelection);
			navigator.listDialog.dismiss();
			break;
		case 2:
			navigator.openFavorite(navigator.listDialogSelection);
			navigator.listDialog.dismiss();
			break;
		case 3:
			navigator.openHistory(navigator.listDialogSelection);
			navigator.listDialog.dismiss();
			break;
		// Any other position leaves the dialog open and changes nothing.
		default:
			break;
		}
	}
}
