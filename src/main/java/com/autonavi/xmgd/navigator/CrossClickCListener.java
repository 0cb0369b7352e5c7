/*
 * Click handler that forwards any click on its view to the cross mode's registerCityDataReceiver,
 * ignoring which view fired.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class CrossClickCListener implements OnClickListener {
	private MapShowCrossMode crossMode;
	
	CrossClickCListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	@Override
	public void onClick(View v) {
		crossMode.registerCityDataReceiver();
	}
	
}
