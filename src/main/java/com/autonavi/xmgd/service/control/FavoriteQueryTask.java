/*
 * Answers a favorites query: lists the user's favorites, converts them to a JSON array and sends
 * its string form to the service's response callback. A null or empty list is reported as null
 * rather than as an empty array. Nothing is sent when no response callback is set.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;

import java.util.ArrayList;

import org.json.JSONArray;

class FavoriteQueryTask implements Runnable
{
	
	private FordLinkService service;
	
	FavoriteQueryTask(FordLinkService service){
		this.service=service;
	}
	@Override
	public void run() {
		if(service.response==null)
			return;
		ArrayList<PoiInfo> favouriteList = PoiManager.getInstance().listFavorites(
				NaviApplication.userid);
		if (favouriteList != null && !favouriteList.isEmpty()) {
			PoiInfo[] favoritePois = new PoiInfo[favouriteList.size()];
			favouriteList.toArray(favoritePois);
			JSONArray array = service.toPoiJsonArray(favoritePois);
			try {
				service.response.onResponseFavorite(array.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			try {
				service.response.onResponseFavorite(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}	
	}

}
