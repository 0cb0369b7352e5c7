/*
 * Handles a data-update dialog shown after a route error: both buttons remove dialog 6, and
 * confirm also forwards the route error's admin codes to the DataUpdate screen inside a bundle.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateDialogListener2 extends ADialogListener{

	private MapViewMode viewMode;
	
	@SuppressWarnings("unused")
	DataUpdateDialogListener2(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCancelClicked() {
		viewMode.removeDialog(6);
	}

	@Override
	public void onSureClicked(List<String> IdList) {

		viewMode.removeDialog(6);

		GRouteErrorInfo errorInfo = RouteManager.getInstance()
				.getRouteErrorInfo();

		// Nothing is launched when there is no error info or when it lists zero cities.
		if (errorInfo != null && errorInfo.nNumberOfList != 0) {
			Intent intent = new Intent(viewMode.getApplicationContext(),
					DataUpdate.class);
			Bundle bundle = new Bundle();
			int[] tCityCodes = new int[errorInfo.nNumberOfList];
			// Copies no more codes than the source array holds; for example, nNumberOfList 5 with
			// only 3 codes yields {c0, c1, c2, 0, 0}, and the tail stays at zero.
			int tLength = Math.min(errorInfo.nNumberOfList,
					errorInfo.pAdminCodeList.length);

			for (int i = 0; i < tLength; i++) {
				tCityCodes[i] = errorInfo.pAdminCodeList[i];
			}
			bundle.putIntArray("admincode", tCityCodes);

			intent.putExtra("bundle", bundle);
			viewMode.startActivity(intent);
		}		
		
		
	}
}
