/*
 * Receives location callbacks from the engine and reposts each one as a task on the manager's
 * main-looper handler. Status changes also update the manager's fix flag before the task is
 * posted.
 */
package com.autonavi.xmgd.callback;

import android.location.Location;

import com.autonavi.xm.navigation.engine.ILocationBL;

class LocationCallbackAdapter implements ILocationBL.IBLOnLocationCallback {
	
	final LocationManager2 manager;
	
	LocationCallbackAdapter(LocationManager2 manager) {
		this.manager = manager;
	}

	@Override
	public void onLocationChanged(Location location) {
		manager.handler.post(new LocationChangedTask(this, location));
	}

	@Override
	public void onLocationStatusChanged(final int what, final int paramot) {
		// A status code of 2 sets the flag and any other code clears it. The flag is written right
		// away, so the queued LocationStatusTask reads the new value when it runs.
		if (paramot == 2) {
			manager.locationFixed = true;
		} else {
			manager.locationFixed = false;
		}
		manager.handler.post(new LocationStatusTask(this, what, paramot));
	}

}
