/*
 * Location listener for guidance that stores each fix's speed, converted from metres per second to
 * km/h, and passes the fix to the highway fatigue check.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.logic.MapLogicImpl;

class MapFordGuideLocationListener implements LocationListener2 {
	MapFordGuideLocationListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onLocationChanged(Location location) {
		// Example: a speed of 10 m/s times 3.6 gives 36 km/h.
		guide.arRotation = location.getSpeed() * 3.6f;//速度：km/h
		if (MapLogicImpl.shareInstance() != null) {
			//判断行驶里程与疲劳逻辑
			MapLogicImpl.shareInstance().getmHighWay().checkFatigueTip(location);
		}
	}

	public void onLocationStatusChanged(int status, int satellites) {
		
	}

}
