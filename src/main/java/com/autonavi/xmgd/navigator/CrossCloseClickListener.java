/*
 * On any click, calls updateTmcButton(false) on the cross mode first and then refreshes its map
 * state.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class CrossCloseClickListener implements OnClickListener {
	private MapShowCrossMode crossMode;
	
	CrossCloseClickListener(MapShowCrossMode crossMode) {
		this.crossMode = crossMode;
	}

	@Override
	public void onClick(View v) {
		crossMode.updateTmcButton(false);
		crossMode.refreshMapState();
	}
}
