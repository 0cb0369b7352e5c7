/*
 * Confirming the detour dialog asks RouteManager to avoid the maneuver shown in cross mode once.
 * It then shows dialog 2 with the name of journey point 6 and starts a recalculation. Cancel does
 * nothing.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 *
 * 绕行对话框点击监听
 *
 */
class DetourDialogListener extends ADialogListener {

	private MapShowCrossMode crossMode;
	
	DetourDialogListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}	
	
	@Override
	public void onCancelClicked() {

	}

	@Override
	public void onSureClicked(List<String> idList) {

		ManeuverItem item = new ManeuverItem();
		// The item is picked by the current show-cross id, so that id must be a valid index into
		// crossTitleInfos.
		item = crossMode.crossTitleInfos[crossMode.showCrossLogic.getShowCrossId()];
		this.crossMode.showCrossLogic.getShowCrossId();

		GDetourRoadInfo goDetourRoadInfo = new GDetourRoadInfo();
		goDetourRoadInfo.eOption = GDetourOption.GDETOUR_OPTION_ONCE;
		goDetourRoadInfo.nIndex = item.id;
		goDetourRoadInfo.stObjectId = item.objectId;
		goDetourRoadInfo.Coord = item.coord;

		// Only a successful add leads to the dialog and the recalculation; a failed add ends
		// silently.
		if (RouteManager.getInstance().addDetourRoad(goDetourRoadInfo) == GStatus.GD_ERR_OK) {
			NaviPoi naviPois[] = RouteManager.getInstance().getJourneyPois();			
			Bundle b1 = new Bundle();
			b1.putString("dest_name", naviPois[6].szName);
			crossMode.showDialog(2, b1);

			// If the recalculation cannot start, dialog 2 is dismissed immediately.
			if (RouteManager.getInstance().reCalRoute(GCalRouteType.GROU_CAL_RECAL) != GStatus.GD_ERR_OK) {
				crossMode.dismissDialog(2);
			}
		}
	}

}
