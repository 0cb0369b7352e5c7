/*
 * Click listener that only calls isCurrentNaviLogic on the demo screen and ignores the clicked
 * view.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapDemoModeStopListener implements OnClickListener{
	MapDemoModeStopListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onClick(View v) {
		demoMode.isCurrentNaviLogic();
	}

}
