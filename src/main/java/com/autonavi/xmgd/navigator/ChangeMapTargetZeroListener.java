/*
 * Handles the confirm dialog for switching map data. On OK it dismisses dialog 3 on PoiDetail and
 * starts the change_map_data action with target 0. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ChangeMapTargetZeroListener extends ADialogListener {
	
	private PoiDetail detail;

	ChangeMapTargetZeroListener(PoiDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onCancelClicked() {
		
	}

	@Override
	public void onSureClicked(List<String> vDialogReturnValue) {
		
		// dismissDialog throws IllegalArgumentException when dialog 3 was never shown; that
		// exception is swallowed, so no activity starts.
		try {
			detail.dismissDialog(3);
			Intent devinfos_intent = new Intent(
					"com.autonavi.xmgd.navigator_new.action.change_map_data");
			devinfos_intent.putExtra("change_map_data_target", 0);
			detail.startActivity(devinfos_intent);
		} catch (IllegalArgumentException e) {

		}
	}
}
