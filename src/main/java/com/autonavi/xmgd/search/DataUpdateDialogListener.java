/*
 * Handles SearchResultEx's dialog 7. Both buttons remove the dialog. Confirming reads the route
 * error info from RouteManager. If that info lists any admin codes, it starts the data-update
 * activity with them under "admincode" in a bundle.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateDialogListener extends ADialogListener {

	private SearchResultEx activity;

	DataUpdateDialogListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancelClicked() {
		activity.removeDialog(7);
	}

	@Override
	public void onSureClicked(List<String> selectType) {
		activity.removeDialog(7);
		
		GRouteErrorInfo tmp = RouteManager.getInstance().getRouteErrorInfo();
		// With no error info or an empty list there is nothing to update, so no activity starts.
		if (tmp == null || tmp.nNumberOfList == 0) {
			return;
		}

		Intent intent = new Intent(activity.getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		int numberOfList = tmp.nNumberOfList;
		int[] adminCodeList = new int[numberOfList];
		// The array is sized by nNumberOfList, but at most pAdminCodeList.length codes are copied.
		// For example, with nNumberOfList 5 and a 3-element list, the array is [a, b, c, 0, 0].
		int length = Math.min(tmp.nNumberOfList, tmp.pAdminCodeList.length);

		for (int i = 0; i < length; i++) {
			adminCodeList[i] = tmp.pAdminCodeList[i];
		}

		bundle.putIntArray("admincode", adminCodeList);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

}
