/*
 * Runs on the main looper for each location update. It refreshes the map center, rechecks
 * parallel-road state and notifies navigation-state observers. Then it hands the location to every
 * registered LocationListener2, feeds distance statistics and records the point on the GPS trail
 * layer.
 */
package com.autonavi.xmgd.callback;

import android.location.Location;

import com.autonavi.xmgd.controls.GpsTrailLayer;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

import java.util.Iterator;

class LocationChangedTask implements Runnable {
	
	private LocationCallbackAdapter callback;
	private Location location;
	
	LocationChangedTask(LocationCallbackAdapter callback, Location location) {
		this.callback = callback;
		this.location = location;
	}

	@Override
	public void run() {
		MapCenterObserver.getInstance().updateMapCenter();

		// The check runs before location listeners are called, so any parallel-road enter or exit
		// notification reaches DemoListeners ahead of the new location.
		callback.manager.parallelRoadChecker.checkParallelRoad();
		NaviStateObserver.getInstance().notifyListeners(null);
		
		// Statistics and trail recording sit inside this guard, so they are skipped along with the
		// listeners when the list is null.
		if (callback.manager.locationListeners != null) {
			// This is an ArrayList iterator, so a listener that adds or removes listeners from
			// inside onLocationChanged makes it throw ConcurrentModificationException.
			Iterator<LocationListener2> it = callback.manager.locationListeners.iterator();
			while (it.hasNext()) {
				LocationListener2 ll = it.next();
				ll.onLocationChanged(location);
			}
			ThirdPartyStastics.getInstance().calRealDistance(location);
			// 定位回调之后记录轨迹点，显示车辆轨迹
			GpsTrailLayer.getInstance().addLocation(location);
		}
	}

}
