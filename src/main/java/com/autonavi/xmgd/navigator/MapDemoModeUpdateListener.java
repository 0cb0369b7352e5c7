/*
 * Click listener that asks the demo-mode screen to refresh its map state, regardless of which view
 * was clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * ClassName: MapDemoMode界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapDemoModeUpdateListener implements OnClickListener {
	MapDemoModeUpdateListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onClick(View v) {
		demoMode.refreshMapState();
	}

}
