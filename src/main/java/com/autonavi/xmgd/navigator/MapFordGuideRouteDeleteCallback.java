/*
 * Status callback run when route deletion reports back. It logs, finishes the guidance screen,
 * exits guidance in the map logic and calls isCurrentNaviLogic; the status value itself is not
 * checked.
 */
package com.autonavi.xmgd.navigator;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.GStatusListener;

class MapFordGuideRouteDeleteCallback implements GStatusListener {
	MapFordGuideRouteDeleteCallback(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onStatus(GStatus gstatus) {
		Log.i("autonavi70_hmi", "OnDeleteRouteCallbackImpl onResult");
		guide.finish();
		guide.mapLogic2.doExitGuide();
		guide.isCurrentNaviLogic();
	}

}
