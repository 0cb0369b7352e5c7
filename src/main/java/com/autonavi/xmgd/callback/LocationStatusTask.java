/*
 * Main-looper task for one status change from the engine. If the fix was lost while the car was on
 * a parallel road, it leaves that state, then forwards both values to every location listener.
 */
package com.autonavi.xmgd.callback;

import java.util.Iterator;

class LocationStatusTask implements Runnable {
	
	private LocationCallbackAdapter callback;
	private int status;
	private int statusCode;
	
	LocationStatusTask(LocationCallbackAdapter callback, int status, int statusCode) {
		this.callback = callback;
		this.status = status;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		// 当定位丢失时，立即退出平行路
		if (!callback.manager.locationFixed && callback.manager.parallelRoadChecker.onParallelRoad) {
			// Leaving through the checker rather than the manager also clears its stored road.
			// Otherwise the next empty parallel-road result would send a second exit notification.
			callback.manager.parallelRoadChecker.exitParallelRoad();
		}
		if (callback.manager.locationListeners != null) {
			Iterator<LocationListener2> it = callback.manager.locationListeners.iterator();
			while (it.hasNext()) {
				LocationListener2 ll = it.next();
				ll.onLocationStatusChanged(status, statusCode);
			}
		}
	}

}
