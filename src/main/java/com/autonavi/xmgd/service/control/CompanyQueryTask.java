/*
 * Answers a company-location query: looks up the user's type-three favorite and passes it to the
 * service's response callback as a JSON array string, or as null when none is stored.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;

import org.json.JSONArray;

class CompanyQueryTask implements Runnable {
	private FordLinkService service;

	CompanyQueryTask(FordLinkService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.response == null) {
			Log.e("requestNaviToCompany", ",mOnResponse == null");
			return;
		}
		try {
			PoiInfo poi = PoiManager.getInstance()
					.findFavoriteTypeThree(NaviApplication.userid);
			if (poi == null) {
				service.response.onResponseCompany(null);
				return;
			}
			// toPoiJsonArray takes an array, so the single favorite is wrapped and the reply is a
			// JSON array with one entry.
			PoiInfo[] companyPois = new PoiInfo[] { poi };
			JSONArray array = service.toPoiJsonArray(companyPois);
			service.response.onResponseCompany(array.toString());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
