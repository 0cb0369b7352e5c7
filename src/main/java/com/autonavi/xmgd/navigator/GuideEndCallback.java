/*
 * Guide-end callback that reads the route manager's current maneuver info and logs that guidance
 * has ended.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.utility.Tool;

/**
 * callback for guide end
 * 
 */
class GuideEndCallback implements INaviLogic.IOnGuideEndCallback {
	GuideEndCallback(MapGuideMode guideMode) {
	}

	public void onGuideEnd() {
		GManeuverInfo maneuverInfo = RouteManager.getInstance()
				.getManeuverInfo();
		// A null maneuver info skips reading the turn ID.
		if (maneuverInfo != null) {
			int nTurnID = maneuverInfo.nTurnID;
		}
		Tool.LOG_D("autonavi70_hmi", "[MapGuideMode] onGuideEnd ");
	}
}
