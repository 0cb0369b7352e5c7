package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

/**
 * callback for search route
 * 
 */
class RouteSearchCallback implements MapLogicImpl.ISearchRoute {

	private MapGuideMode mode;

	RouteSearchCallback(MapGuideMode guideMode) {
		this.mode = guideMode;
	}

	public void onRouteSearchResult(int searchRouteType, NaviPoi[] pois) {
		// The orientation unlock and dismissing dialog 4 happen for every result, including an
		// empty one.
		mode.unlockCurrentOrientation();
		this.mode.dismissDialog(4);
		// A null or empty result shows the out-of-route toast. Otherwise the search route is added
		// and the result button is shown.
		if ((pois == null) || (pois.length == 0)) {
			Tool.getTool().showToast(
					this.mode.getString(R.string.outroute),
					this.mode.getApplicationContext());
		} else {
			this.mode.mapLogic.addSearchRoute();
			mode.updateRouteResultButton();
		}
	}
}
