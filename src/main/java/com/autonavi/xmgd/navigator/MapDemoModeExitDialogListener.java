/*
 * Dialog listener for the demo screen: confirming opens the map view and then finishes the demo
 * screen, while cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapDemoModeExitDialogListener extends ADialogListener{

	MapDemoModeExitDialogListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onCancelClicked() {
	}

	public void onSureClicked(List<String> data) {
		demoMode.openMapView();
		demoMode.finish();
	}

}
