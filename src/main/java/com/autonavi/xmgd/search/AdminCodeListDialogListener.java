/*
 * Handles the confirm dialog with id 3 on SearchResultActivity. Cancel only removes the dialog.
 * Confirm removes it and copies the nAdCode of the first count entries into an int array. It then
 * starts DataUpdate with that array, stored under "admincode" in a Bundle that is itself put under
 * the "bundle" extra.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AdminCodeListDialogListener extends ADialogListener {
	private SearchResultActivity activity;
	private int count;
	private List adminCodes;

	AdminCodeListDialogListener(SearchResultActivity actvt, int count, List adminCodes) {
		this.activity = actvt;
		this.count = count;
		this.adminCodes = adminCodes;
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(3);
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		activity.removeDialog(3);
		// count sets how many codes are read, so adminCodes must hold at least count AdminCodeInfo
		// entries. With count 0 no update starts.
		if (count > 0) {
			int[] adminCodeList = new int[count];
			for (int i = 0; i < count; i++) {
				// The raw List is cast per element, so an entry that is not an AdminCodeInfo
				// throws ClassCastException here.
				adminCodeList[i] = ((AdminCodeInfo) adminCodes.get(i)).nAdCode;
			}
			final Intent intent = new Intent(activity, DataUpdate.class);

			Bundle bundle = new Bundle();
			bundle.putIntArray("admincode", adminCodeList);
			intent.putExtra("bundle", bundle);
			activity.startActivity(intent);
		}
	}
}
