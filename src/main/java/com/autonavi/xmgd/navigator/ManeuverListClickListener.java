/*
 * Opens the maneuver list screen by fetching the guide route's maneuver texts. On success it
 * records navigation history, finishes the host and starts MapShowCrossMode. The new screen gets
 * the list, a start position of 0 and whether any maneuver has sub-maneuvers. On failure the click
 * does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;

class ManeuverListClickListener implements View.OnClickListener {
	private MapGuideMode host;
	
	ManeuverListClickListener(MapGuideMode host) {
		this.host = host;
	}

    @Override
    public void onClick(View v) {
		// One-element array used as an out parameter; getManeuverTextList fills slot 0.
		GManeuverTextList[] maneuverTextList = new GManeuverTextList[1];
		GStatus status = RouteManager.getInstance().getManeuverTextList(host.guideManager.getGuideRouteHandle(), maneuverTextList);
		if (status == GStatus.GD_ERR_OK) {
			boolean nHasSubManeuver = false;
			// Only nNumberOfManeuver entries are checked, and the loop stops at the first maneuver
			// that has sub-maneuvers.
			for (int i = 0; i < maneuverTextList[0].nNumberOfManeuver; i++) {
				if (maneuverTextList[0].pManeuverText[i].nNumberOfSubManeuver != 0) {
					nHasSubManeuver = true;
					break;
				}
			}
			
			host.searchRouteRemoved = true;
			// History is pushed before the host finishes, so the stack already holds both entries
			// when the new screen starts.
			ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
			ActivityHistoryStack.getInstance().pushAction(MapShowCrossMode.class.getName());
			
			host.clearTip();
			host.finish();
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent(host, MapShowCrossMode.class);
			bundle.putInt("position", 0);	
			bundle.putSerializable("maneuverTextList", maneuverTextList[0]);
			bundle.putBoolean("isHaveChildRoute", nHasSubManeuver);
			intent.putExtras(bundle);
			host.startActivity(intent);
		}
		return;
	}

}
