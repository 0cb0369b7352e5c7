/*
 * Runnable posted to the UI handler that redraws the controller's park markers, but only if
 * DestPushLogic still holds park data when it runs.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.logic.DestPushLogic;

class DestPushParkRefreshTask implements Runnable{
	private DestPushParkController controller;
	
	DestPushParkRefreshTask(DestPushParkController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if(DestPushLogic.getInstance(controller.guideMode.appContext).getmDestParkPoi() != null)
		{
			controller.setPushVisible(true);	
		}
	}

}
