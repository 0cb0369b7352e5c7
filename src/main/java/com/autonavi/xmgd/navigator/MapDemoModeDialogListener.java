/*
 * Click listener that asks the demo-mode screen to show its dialog with id 2, whatever view was
 * clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * ClassName: MapDemoMode界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapDemoModeDialogListener implements OnClickListener {
	MapDemoModeDialogListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onClick(View v) {
		demoMode.showDialog(2);
	}

}
