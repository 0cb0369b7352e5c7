/*
 * Ignores the intent's contents. Every broadcast it receives simply makes the map activity refresh
 * its bottom panel.
 */
package com.autonavi.xmgd.controls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 城市数据增删广播（DEL_CITY、ADD_CITY）的接收者：地图中心的数据情况可能已变，刷新底部行政区面板。
 */
class CityDataReceiver extends BroadcastReceiver {

	/**地图显示的Activity*/
	private GDMapActivity activity;

	CityDataReceiver(GDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshBottomPanel();
	}
}
