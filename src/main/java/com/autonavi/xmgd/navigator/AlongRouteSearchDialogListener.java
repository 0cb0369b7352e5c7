/*
 * Starts an along-route search when a row is picked in a list dialog. The row becomes a numeric
 * search type, which is reported to statistics. The host then shows a dialog, locks orientation,
 * clears any previous search route and destination-push state, and asks the map logic to search
 * around the current map center. The middle button only dismisses the dialog.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AlongRouteSearchDialogListener extends ADialogListener{
	private MapGuideMode host;
	
	AlongRouteSearchDialogListener(MapGuideMode host) {
		this.host = host;
	}

	@Override
	public void onListViewItemSelected(int item,
			List<String> checkedItemText) {
		super.onListViewItemSelected(item, checkedItemText);
		
		// map the selected list row to a POI category for the along-route search
		int iSearchType;
		// Rows 0 to 4 give 10000, 40000, 50000, 70000 and 150400; any other row falls back to
		// 10000, the same as row 0.
		switch (item) { 
		case 0:
			iSearchType = 10000;
			break;
		case 1:
			iSearchType = 40000;
			break;
		case 2:
			iSearchType = 50000;
			break;
		case 3:
			iSearchType = 70000;
			break;
		case 4:
			iSearchType = 150400;
			break;
		default:
			iSearchType = 10000;
			break;
		}
		ThirdPartyStastics.alongRouteSearchStatistics(iSearchType);
		ThirdPartyStastics.onEvent("Set_Waypoint_Along_Category");
		host.showDialog(4);
		host.lockCurrentOrientation();
		// The center is read once here and passed as the search origin to doSearchRoute below.
		GCoord center = host.naviLogic5.getMapCenterCoord();
		host.routeResultButton.setVisibility(View.INVISIBLE);
		MapLogicImpl.shareInstance().removeSearchRoute();
		if(host.autoEndController != null){
			host.autoEndController.doDestroyDestPush();
		}
		// The flag is set before the search starts; DestPushParkController.startDestPush requests
		// or redraws parks only while this flag is false.
		DestPushLogic.getInstance(host.appContext).setIsDestPush(true);
		if (MapLogicImpl.shareInstance() != null)
			MapLogicImpl.shareInstance().doSearchRoute(center, iSearchType, 10000, null, host.guideStateListener);
		host.dismissDialog(3);
	}

	@Override
	public void onMidBtnClicked() {
		host.dismissDialog(3);		
	}

}
