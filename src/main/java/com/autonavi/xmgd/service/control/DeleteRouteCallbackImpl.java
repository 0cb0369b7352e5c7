/*
 * Listens for a status callback and, whatever that status is, posts a FinishNaviTask to the
 * service's handler so the finish-navigation reply runs on that handler's thread.
 */
package com.autonavi.xmgd.service.control;

import android.util.Log;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.GStatusListener;
import com.autonavi.xmgd.utility.Tool;

class DeleteRouteCallbackImpl implements GStatusListener
{
	final FordLinkService service;
	DeleteRouteCallbackImpl(FordLinkService service){
		this.service=service;
	}
	@Override
	public void onStatus(GStatus status) {
		if (Tool.LOG) {
			Log.i("mapkit_carbridge", "OnDeleteRouteCallbackImpl onResult");
		}
		service.handler.postDelayed(new FinishNaviTask(this), 0);
	}
}
