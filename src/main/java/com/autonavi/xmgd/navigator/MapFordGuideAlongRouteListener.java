/*
 * Handles picks from the along-route category list during guidance. The chosen row maps to a
 * search type code, which is logged. The current search route is then cleared, and a new search
 * starts around the map center.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapFordGuideAlongRouteListener extends ADialogListener {
	MapFordGuideAlongRouteListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	@Override
	public void onListViewItemSelected(int position, List<String> data) {
		super.onListViewItemSelected(position, data);	
		// Rows 0 to 4 map to fixed codes; any other position keeps the default 10000, the same
		// code as row 0.
		int type = 10000;
		switch (position) {
		case 0:
			type = 10000;
			break;
        case 1:
        	type = 40000;
        	break;
        case 2:
        	type = 50000;
        	break;
        case 3:
        	type = 70000;
        	break;
        case 4:
        	type = 150400;
			break;
		default:
			break;
		}
		ThirdPartyStastics.alongRouteSearchStatistics(type);
		ThirdPartyStastics.onEvent("Set_Waypoint_Along_Category");
		// Dialog 4 is shown before the search is requested, and dialog 3 is dismissed after it.
		guide.showDialog(4);
		guide.lockCurrentOrientation();
		GCoord gcoord = guide.naviLogic3.getMapCenterCoord();
	    guide.routeButton.setVisibility(View.INVISIBLE);
	    MapLogicImpl.shareInstance().removeSearchRoute();
		//搜索
		if (MapLogicImpl.shareInstance() != null) {
			// The scale argument is fixed at 10000 for every category.
			int nt8Scale = 10000;
			MapLogicImpl.shareInstance().doSearchRoute(gcoord, type, nt8Scale, null, guide.mapStateCallback);
		}
		guide.dismissDialog(3);
	}

	@Override
	public void onMidBtnClicked() {
		guide.dismissDialog(3);
	}

}
