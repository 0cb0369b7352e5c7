/*
 * Handles the network dialog of DataUpdate. Confirm opens the system Wi-Fi settings for a result
 * with request code 1. Cancel switches to DataUpdateDeleteMode and closes this screen, and the
 * title's right button just closes it.
 */
package com.autonavi.xmgd.citydata;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateNetworkDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	
	DataUpdateNetworkDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onSureClicked(List<String> list) {
		// If the device has no Wi-Fi settings activity, the ActivityNotFoundException is swallowed
		// and the press does nothing.
		try {
				dataUpdate.startActivityForResult(new Intent(
						android.provider.Settings.ACTION_WIFI_SETTINGS), 1);
		} catch (ActivityNotFoundException ex) {
		}
	}

	@Override
	public void onCancelClicked() {
		dataUpdate.mIsEnterDeleteMode = true;
		Intent intent = new Intent(dataUpdate, DataUpdateDeleteMode.class);
		dataUpdate.startActivity(intent);
		dataUpdate.finish();
	}
	
	@Override
	public void onTitleRightBtnClicked() {
		dataUpdate.finish();
	}
}
