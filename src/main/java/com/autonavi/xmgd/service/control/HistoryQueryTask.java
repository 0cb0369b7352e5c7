/*
 * Answers a history query: lists the user's POI records, converts them to a JSON array and sends
 * its string form to the service's response callback, or sends null when the list is null or
 * empty.
 */
package com.autonavi.xmgd.service.control;

import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiRecord;

import java.util.ArrayList;

import org.json.JSONArray;

class HistoryQueryTask implements Runnable {
	private FordLinkService service;

	HistoryQueryTask(FordLinkService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (service.response == null)
			return;
		ArrayList<PoiRecord> historyList = PoiManager.getInstance().listPoiRecords(
				NaviApplication.userid);
		// Logged before the emptiness check, so a null lookup result shows up here as the text
		// "null".
		Log.d("mapkit_debug", "historys==" + historyList);
		if (historyList != null && (!historyList.isEmpty())) {
			PoiRecord[] historyPois = new PoiRecord[historyList.size()];
			historyList.toArray(historyPois);
			JSONArray array = service.toPoiJsonArray(historyPois);
			try {
				service.response.onResponseHistory(array.toString());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				service.response.onResponseHistory(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
