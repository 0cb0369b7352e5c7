/*
 * Dialog-button handler that ends route guidance. It records route-finish statistics, finishes the
 * screen, deletes the planned route, exits guidance in the map logic and calls isCurrentNaviLogic;
 * which button was pressed is ignored.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class MapFordGuideFinishListener implements DialogInterface.OnClickListener {
	MapFordGuideFinishListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onClick(DialogInterface dialog, int which) {
		ThirdPartyStastics.getInstance().doRouteFinishStatistics();
    	guide.finish();
		//取消路径规划
		guide.routeManager.deleteRoute();
		guide.mapLogic2.doExitGuide();
		guide.isCurrentNaviLogic();
	}

}
