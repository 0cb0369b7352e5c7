/*
 * Confirming dialog 6 dismisses it and starts the activity for the change-map-data action with
 * target 1. Cancel does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapDataSecondDialogListener extends ADialogListener {
	private SearchResultActivity activity;

	ChangeMapDataSecondDialogListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		try {
			// dismissDialog throws IllegalArgumentException if dialog 6 was never shown. The empty
			// catch then skips startActivity as well.
			activity.dismissDialog(6);
			Intent intent = new Intent(
					"com.autonavi.xmgd.navigator_new.action.change_map_data");
			intent.putExtra(
					"change_map_data_target",
					1);
			activity.startActivity(intent);
		} catch (IllegalArgumentException e) {
		}
	}
}
