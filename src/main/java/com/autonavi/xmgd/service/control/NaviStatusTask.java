/*
 * Reports to the service's response callback whether a shared navigation-logic instance currently
 * exists, true when shareInstance returns one and false otherwise; nothing is sent without a
 * callback.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;

import com.autonavi.xmgd.logic.NaviLogic;

class NaviStatusTask implements Runnable {
	private FordLinkService service;

	NaviStatusTask(FordLinkService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			if (NaviLogic.shareInstance() == null) {
				if (service.response != null) {
					service.response.onResponseNaviStatus(false);
				}
			} else {
				if (service.response != null) {
					service.response.onResponseNaviStatus(true);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
