/*
 * Click listener that ignores which view was clicked and asks the demo-mode screen to reposition
 * its layer button.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * ClassName: MapDemoMode界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapDemoModeClickListener implements OnClickListener {
	MapDemoModeClickListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onClick(View v) {
		demoMode.positionLayerButton();
	}

}
