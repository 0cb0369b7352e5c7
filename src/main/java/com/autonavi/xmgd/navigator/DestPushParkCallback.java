/*
 * Turns the parking lookup result for the destination push into map markers. It releases the
 * lookup object, then stores the raw park items and a derived list of NaviPoi copies both on the
 * controller and in DestPushLogic. It then asks the controller to draw them. Empty results and
 * timeouts change nothing.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.DestPushLogic;
import com.autonavi.xmgd.routesearch.ParkInfoItem;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class DestPushParkCallback implements
		com.autonavi.xmgd.logic.DestPushLogic.IDestPushCallBack {

	private DestPushParkController controller;

	DestPushParkCallback(DestPushParkController controller) {
		this.controller = controller;
	}

	@Override
	public void onResult(int nErrCode, ParkInfoItem[] pParkInfoList) {
		if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic onResult");
		// The lookup object is destroyed before the result is checked, so a null or empty list
		// still ends the request.
		DestPushLogic.getInstance(controller.guideMode.appContext).destroyObject();
		if(pParkInfoList == null || pParkInfoList.length == 0)
			return;
		
		if(Tool.LOG) Tool.LOG_D("DestPushPark", "DestPushPark DestPushLogic onResult len=" + pParkInfoList.length);
		
		controller.parkPois = pParkInfoList;
		DestPushLogic.getInstance(controller.guideMode.appContext).setmDestParkPoi(controller.parkPois);
		
		controller.pushPois = new ArrayList<NaviPoi>();
		for (int i = 0; i < controller.parkPois.length; i++) {
			// Each park location is tagged with the route-around type for 20000, the same type
			// that showPushPois draws with.
			controller.parkPois[i].location.lCategoryID = RouteConfig
					.getRouteAroundType(20000);
			
			if(Tool.LOG) Tool.LOG_D("DestPushPark", "mDestParkPoi[i].uiPoi.Coord.x = " + controller.parkPois[i].location.Coord.x +
					"mDestParkPoi[i].uiPoi.Coord.y = " + controller.parkPois[i].location.Coord.y);
			
			// The space count is stored as text in the poi's extras under this key, and rank 4 is
			// set on the copied poi.
			String parkPlaceNum = String.valueOf(controller.parkPois[i].spaceCount);
			
			Bundle b = new Bundle();
			NaviPoi poi = controller.parkPois[i].location.copy();
			poi.rank = 4;
			b.putString("deep_display_destpushpark_distance", parkPlaceNum);
			poi.extras = b; 

			controller.pushPois.add(poi);
			
		}
		
		// Both caches in DestPushLogic now hold this result; the controller's constructor and
		// loadCachedParkPois read them back later.
		DestPushLogic.getInstance(controller.guideMode.appContext).setDestPushPoiList(controller.pushPois);
		controller.setPushVisible(true);
		
	}

	@Override
	public void onTimeOut() {
		if(Tool.LOG) Tool.LOG_D("DestPushPark", "[onTimeOut]");
	}

}
