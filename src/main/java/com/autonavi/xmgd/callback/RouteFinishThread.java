/*
 * Background thread that finishes a successful route calculation: it removes duplicate routes
 * first, then posts the result through RouteManager.
 */
package com.autonavi.xmgd.callback;

class RouteFinishThread extends Thread {
	
	private RouteResultHandler callback;
	
	RouteFinishThread(RouteResultHandler callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.routeManager.filterDuplicateRoutes();
		callback.routeManager.postRouteResult();
		super.run();
	}

}
