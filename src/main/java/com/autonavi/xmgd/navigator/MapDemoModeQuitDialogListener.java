/*
 * Dialog listener for the demo screen: confirming finishes the demo screen and then calls its
 * openWholeView, while cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class MapDemoModeQuitDialogListener extends ADialogListener{
	MapDemoModeQuitDialogListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onCancelClicked() {
	}

	public void onSureClicked(List<String> data) {
		demoMode.finish();
		demoMode.openWholeView();
	}

}
