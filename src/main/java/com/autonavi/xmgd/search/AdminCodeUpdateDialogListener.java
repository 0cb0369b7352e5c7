/*
 * Confirming dialog 7 reads the route error info from the RouteManager singleton and starts
 * DataUpdate with its admin codes. The codes go in the same Bundle layout as the admin-code list
 * dialog. Nothing starts when the info is null or its list count is zero.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AdminCodeUpdateDialogListener extends ADialogListener {
	private SearchResultActivity activity;

	AdminCodeUpdateDialogListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(7);
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		activity.removeDialog(7);
		GRouteErrorInfo errorInfo = RouteManager.getInstance()
				.getRouteErrorInfo();
		if (errorInfo == null || errorInfo.nNumberOfList == 0) {
			return;
		}
		final Intent intent = new Intent(activity.getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		int[] adminCodeList = new int[errorInfo.nNumberOfList];
		// The array is sized by nNumberOfList, but only the shorter of the two lengths is copied.
		// With a count of 5 and 3 codes, the last two slots stay 0.
		int len = Math.min(errorInfo.nNumberOfList,
				errorInfo.pAdminCodeList.length);
		for (int i = 0; i < len; i++) {
			adminCodeList[i] = errorInfo.pAdminCodeList[i];
		}
		bundle.putIntArray("admincode", adminCodeList);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
