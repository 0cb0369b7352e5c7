package com.autonavi.xmgd.jni70;

import android.view.View;

/**
 * Start button of MainActivity: passes the screen size to the engine and opens the map, once the
 * service is connected.
 */
class StartButtonListener implements View.OnClickListener {
	private MainActivity activity;

	StartButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.naviService == null) {
			activity.showToast("导航服务未连接");
			return;
		}
		activity.applyScreenMetrics();
		activity.openMap();
	}
}
