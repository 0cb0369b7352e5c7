/*
 * When the engine finishes moving the view to overview, the guide mode's zoom level text is
 * refreshed.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.INaviBL;

/**
 * callback for view to overview
 * 
 */
class ViewToOverviewCallback implements INaviBL.IViewToOverviewCallback {

	private MapGuideMode mode;

	ViewToOverviewCallback(MapGuideMode guideMode) {
		this.mode = guideMode;
	}

	public void onViewToOverviewEnd() {
		this.mode.updateZoomLevelText();
	}
}
