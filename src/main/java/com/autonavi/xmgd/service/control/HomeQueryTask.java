/*
 * Answers a home-location query: looks up the user's favorite through findFavorite and passes it
 * to the service's response callback as a one-element JSON array string, or as null when none is
 * found.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;

import org.json.JSONArray;

class HomeQueryTask implements Runnable {
	private FordLinkService service;

	HomeQueryTask(FordLinkService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Without a callback there is nowhere to send the result, so the lookup is skipped
		// entirely.
		if (service.response == null) {
			Log.e("requestNaviToHome", ",mOnResponse == null");
			return;
		}
		try {
			PoiInfo poi = PoiManager.getInstance().findFavorite(NaviApplication.userid);
			if (poi == null) {
				service.response.onResponseHome(null);
				return;
			}
			PoiInfo[] homePois = new PoiInfo[] { poi };
			JSONArray array = service.toPoiJsonArray(homePois);
			service.response.onResponseHome(array.toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
