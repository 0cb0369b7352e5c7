package com.autonavi.xmgd.logic;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

/**
 * Runs a POI around-search for parking within RANGE of logic.mDestCoord.
 */
class DestPushLogic$LocalSearch {
	private DestPushLogic$LocalSearch$LoaclSearchListener listener;
	final DestPushLogic logic;
	
	DestPushLogic$LocalSearch(DestPushLogic logic) {
		this.logic = logic;
	}

	public void aroundSearch() {

		// This request id must match the one LoaclSearchListener checks, because results carrying
		// any other id are ignored.
		int onLineId = 10005;
		listener = new DestPushLogic$LocalSearch$LoaclSearchListener(this);
		Resources r = logic.mContext.getResources();
		Configuration c = r.getConfiguration();
		Locale l = c.locale;
		String key = "Parking";
		// The keyword follows the UI locale: simplified Chinese, traditional Chinese or zh_HK
		// search with the Chinese term, and every other locale searches with "Parking".
		if (l.equals(Locale.SIMPLIFIED_CHINESE)) {
			key = "停车场";
		} else if (l.equals(Locale.TRADITIONAL_CHINESE)
				|| l.toString().equals("zh_HK")) {
			key = "停车场";
		} else {
			key = "Parking";
		}

		PoiManager.getInstance().setSearchCallback(listener, onLineId);
		PoiManager.getInstance().searchAround(logic.mDestCoord,
				DestPushLogic.RANGE, 0, null, key,
				Tool.getSystemLanguage(logic.mContext), onLineId);
	}

	/**
	 * Unregisters the callback so late results are dropped. A second call does nothing.
	 */
	public void destory() {
		if (listener != null) {
			PoiManager.getInstance().removeSearchCallback(listener);
			listener = null;
		}
	}
}
