/*
 * Runs a keyword category search around the map centre and relays the results to the service's
 * response callback. requestSearch registers this object with the POI manager under request code
 * 10006 and removes it again if the search cannot start. onCallback drops results carrying any
 * other code and sends the POIs as a JSON array string, or null when none were found.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.Arrays;

import org.json.JSONArray;

class PoiSearchCallback implements PoiCallback {
	private boolean searching;

	PoiSearchCallback(FordLinkService service) {
		this.service = service;
		this.searching = false;
	}

	private FordLinkService service;

	/**
	 * Returns true only when the search is accepted with an OK status; returns false when no
	 * shared navigation logic exists or the search call fails.
	 */
	public boolean requestSearch(INaviLogic logic, String keyword) {
		boolean requestStatus = false;
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			Log.d("mapkit_carbridge", "requestSearch--- have nullPoint");
			return requestStatus;
		}
		// fallback centre used when the map has no centre coordinate
		GCoord location = new GCoord(116405285, 39904989);
		GCoord mapCenter = naviLogic.getMapCenterCoord();

		if (mapCenter == null) {
			mapCenter = location;
		}

		// Registered before the search is started so the callback is already in place when its
		// result arrives.
		PoiManager.getInstance().addCallback(this, 10006);
		GLanguage language = Tool.getSystemLanguage(service.context);
		if (Tool.LOG) {
			Log.i("mapkit_carbridge", "location=" + mapCenter.x + mapCenter.y
							+ ",keyword=" + keyword + ",language=" + language);
		}
		GStatus searchStatus = PoiManager.getInstance().searchCategory(mapCenter, 0,
				null, keyword, language, 10006);

		if (searchStatus != GStatus.GD_ERR_OK) {
			PoiManager.getInstance().removeCallback(this);
		} else {
			requestStatus = true;
		}

		return requestStatus;
	}

	@Override
	public void onCallback(GStatus status, NaviPoi[] pois, int retParam) {
		if (Tool.LOG) {
			Log.d("mapkit_carbridge", "requestSearch onCallback:" + status);
		}
		searching = false;
		if (PoiManager.getInstance() == null) {
			Log.d("mapkit_carbridge", "requestSearch onFinish: poiManager==null");
			return;
		}
		// Results tagged with any code other than this request's 10006 belong to a different
		// search and are dropped.
		if (retParam != 10006) {
			if (Tool.LOG) {
				Log.d("mapkit_carbridge", "requestSearch " + retParam);
			}
			return;
		}
		if (Tool.LOG) {
			Log.i("mapkit_carbridge", "onCallback: pois" + Arrays.toString(pois));
		}
		// An empty result is reported as null; with no callback set, execution goes on to the JSON
		// conversion, whose result is then not sent.
		if (pois.length == 0 && service.response != null) {
			try {
				service.response.onResponseSearch(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return;
		}
		JSONArray array = service.toPoiJsonArray(pois);
		if (Tool.LOG) {
			Log.d("mapkit_carbridge", "requestSearch onFinish:" + array.toString());
		}
		if (service.response != null) {
			try {
				service.response.onResponseSearch(array.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
