/*
 * Click handler for the waypoint more button: it logs a statistics event, then asks the host's
 * road info controller to position its menu.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class WaypointMoreClickListener implements View.OnClickListener{
	private MapGuideMode host;

	WaypointMoreClickListener(MapGuideMode host) {
		this.host = host;
	}

    @Override
    public void onClick(View v) {
    	ThirdPartyStastics.onEvent("Set_Waypoint_MoreButton");
    	host.roadInfoController.positionMenu();
	}

}
