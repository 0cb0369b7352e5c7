/*
 * Click listener for the waypoint "more" button: it logs a statistics event and then opens the
 * turn panel's popup.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class MapFordGuideWaypointMoreListener implements OnClickListener {
	MapFordGuideWaypointMoreListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Set_Waypoint_MoreButton");
		guide.turnPanel.showPopup();
	}

}
