/*
 * Confirming dialog 5 dismisses it and starts the activity for the change-map-data action with
 * target 0. Cancel does nothing.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapDataFirstDialogListener extends ADialogListener {
	private SearchResultActivity activity;

	ChangeMapDataFirstDialogListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		try {
			// dismissDialog throws IllegalArgumentException if dialog 5 was never shown. The empty
			// catch then skips startActivity as well.
			activity.dismissDialog(5);
			Intent intent = new Intent(
					"com.autonavi.xmgd.navigator_new.action.change_map_data");
			intent.putExtra(
					"change_map_data_target",
					0);
			activity.startActivity(intent);
		} catch (IllegalArgumentException e) {
		}
	}
}
