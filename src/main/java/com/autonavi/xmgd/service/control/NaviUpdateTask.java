/*
 * Deletes the current route through the route manager, but only when both the shared navigation
 * logic and the route manager exist.
 */
package com.autonavi.xmgd.service.control;

import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.logic.NaviLogic;

class NaviUpdateTask implements Runnable
{
	NaviUpdateTask(FordLinkService service){
		
	}
	@Override
	public void run() {

		if (NaviLogic.shareInstance() != null&&RouteManager.getInstance() != null) {
			RouteManager.getInstance().deleteRoute();
		}
	}

}
