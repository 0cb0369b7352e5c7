/*
 * Route-calculation callback that hands results to the map activity. On each result it releases
 * the orientation lock, removes dialog 1016, passes the status and route type to the activity, and
 * then resets the RouteManager's start state.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.Tool;

class RouteStatusListener implements RouteCalculateListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	RouteStatusListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRouteCalculated(GStatus status, GCalRouteType calType) {
		if (Tool.LOG) Tool.LOG_D("autonavi70_hmi", "【setOnRouteCallback(new RouteManager.OnRouteCallback()】" + this);
		// The orientation is unlocked and the dialog removed before the activity handles the
		// result, so that handling runs without the lock or the dialog.
		activity.unlockCurrentOrientation();
		activity.removeDialog(1016);
		activity.onRouteCalculated(status, calType);
		// The reset happens after the activity has consumed the result.
		if(RouteManager.getInstance() != null)
			RouteManager.getInstance().resetStartState();
	}
}
