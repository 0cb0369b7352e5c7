/*
 * Loads a saved route when a history row is tapped. Row 0 is not a record, so row n loads cache
 * record n-1. On success, dialog 2 is shown and the orientation is locked. On failure, the route
 * is deleted and the status goes to onRouteCallback as a GROU_CAL_MULTI result.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private NavigatorEx navigator;
	
	HistoryItemClickListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long i) {
		if (position > 0) {

			ThirdPartyStastics.onEvent("Navi_History_Route");
			ThirdPartyStastics.onEvent("Set_Destination_History_SetDest");

			GStatus errorCode;

			RouteCache cache = RouteCache.getInstance();
			// The offset is needed because row 0 is not a record: position 3 loads record 2.
			errorCode = cache.loadRecord(position - 1);

			if (errorCode == GStatus.GD_ERR_OK) {
				navigator.showDialog(2);
				navigator.lockCurrentOrientation();
			} else {
				// Only GD_ERR_NO_DATA fetches route error info from RouteManager. It is fetched
				// before deleteRoute runs.
				if (errorCode == GStatus.GD_ERR_NO_DATA) {
					RouteManager.getInstance()
							.fetchRouteErrorInfo();
				}
				RouteManager.getInstance().deleteRoute();
				navigator.onRouteCallback(errorCode, GCalRouteType.GROU_CAL_MULTI);
			}
		}
	}
}
