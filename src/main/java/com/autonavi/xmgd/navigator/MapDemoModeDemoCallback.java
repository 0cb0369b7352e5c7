/*
 * Demo-progress callback: each demo update refreshes the demo screen's TMC button with false and
 * ignores the status passed in.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.logic.INaviLogic.IDemoCallback;

class MapDemoModeDemoCallback implements IDemoCallback{

	MapDemoModeDemoCallback(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;

	public void onDemoing(GStatus pStatus) {
		demoMode.updateTmcButton(false);
	}

}
