/*
 * Location listener that shows the current speed in the host's tip text and passes each fix to the
 * highway fatigue check.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;
import android.text.Html;

import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.logic.MapLogicImpl;

class SpeedLocationListener implements LocationListener2{
	private MapGuideMode host;

	SpeedLocationListener(MapGuideMode host) {
		this.host = host;
	}

	@Override
	public void onLocationChanged(Location location) {
		// m/s to km/h
		host.currentSpeed = location.getSpeed() * (3600 / 1000f);
		// For example, 10 m/s times 3.6 gives 36 km/h; the value is truncated to int for display.
		host.remainTipText.setText(Html.fromHtml("<font color='#1EFF01'>" + (int)host.currentSpeed + "</font><small>km/h</small>"));
		
		if(null != MapLogicImpl.shareInstance())
	        MapLogicImpl.shareInstance().getmHighWay().checkFatigueTip(location);
	}

	@Override
	public void onLocationStatusChanged(int status, int msg) {
		// Any message value other than 2 replaces the speed with the no-location prompt.
		if (msg != 2) {
			host.remainTipText.setText(host.getString(R.string.no_location_prompt));
		}
	}

}
