/*
 * Answers a confirm dialog about resuming guidance: cancel deletes the cached continue-route file
 * through RouteCache, while confirm asks the map view to continue guiding along that route.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ConfirmUpdateDialogListener extends ADialogListener {
	
	private MapViewMode viewMode;
	
	ConfirmUpdateDialogListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCancelClicked() {
		RouteCache.getInstance().deleteContinueRouteFile();
	}

	@Override
	public void onSureClicked(List<String> idList) {
		viewMode.continueGuideRoute();
	}
}
