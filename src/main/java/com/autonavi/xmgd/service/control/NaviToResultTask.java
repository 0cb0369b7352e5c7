/*
 * Delivers the outcome of a navigate-to request to the service's response callback: true only for
 * an OK status, false for any other status.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;

class NaviToResultTask implements Runnable {
	private FordLinkService service;
	private GStatus status;

	NaviToResultTask(FordLinkService service, GStatus status) {
		this.service = service;
		this.status = status;
	}

	@Override
	public void run() {
		if (service.response != null) {
			try {
				if (status == GStatus.GD_ERR_OK) {
					service.response.onResponseNaviTo(true);
					if (RouteManager.getInstance() != null) {
						// Only after a successful request, and only when a route manager instance
						// exists, is the service's navigation listener added as a stop listener.
						RouteManager.getInstance().addStopListener(service.naviListener);
					}
				} else {
					service.response.onResponseNaviTo(false);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
