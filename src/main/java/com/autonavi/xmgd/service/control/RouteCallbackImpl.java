/*
 * Forwards route-calculation results to the service: postStatus receives the engine status only
 * for single and multi route calculations, while other calculation types are just logged when
 * logging is on.
 */
package com.autonavi.xmgd.service.control;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.utility.Tool;

class RouteCallbackImpl implements RouteCalculateListener
{
	private FordLinkService service;
	
	RouteCallbackImpl(FordLinkService service){
		this.service=service;
	}
	@Override
	public void onRouteCalculated(GStatus status, GCalRouteType calRouteType) {
		if (Tool.LOG) {
			Log.i("mapkit_carbridge", "OnRouteCallbackImpl onResult calRouteType="+calRouteType+",status="+status);
		}
		if(calRouteType==GCalRouteType.GROU_CAL_MULTI||calRouteType==GCalRouteType.GROU_CAL_SINGLE){
			service.postStatus(status);
		}

	}

}
