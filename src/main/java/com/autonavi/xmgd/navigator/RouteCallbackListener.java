/*
 * Receives a route calculation result and hands it to NavigatorEx.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.Tool;

class RouteCallbackListener implements RouteCalculateListener {

	private NavigatorEx navigator;

	RouteCallbackListener(NavigatorEx navi) {
		navigator = navi;
	}

	@Override
	public void onRouteCalculated(GStatus result, GCalRouteType type) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【setOnRouteCallback(new RouteManager.OnRouteCallback()】");
		}

		// Undoes what a successful history tap set up: it unlocks the orientation and removes
		// dialog 2 before onRouteCallback handles the status. RouteManager's start state is reset
		// only after that.
		navigator.unlockCurrentOrientation();
		navigator.removeDialog(2);

		navigator.onRouteCallback(result, type);
		RouteManager.getInstance().resetStartState();
	}
}
