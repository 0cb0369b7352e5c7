/*
 * Refreshes the TMC button and re-posts itself every 251 ms for as long as the guide mode has a UI
 * handler.
 */
package com.autonavi.xmgd.navigator;

/**
 * used for periodic refresh
 * 
 */
class PeriodicRefreshRunnable implements Runnable {
	private MapGuideMode mode;

	PeriodicRefreshRunnable(MapGuideMode guideMode) {
		this.mode = guideMode;
	}

	public void run() {
		this.mode.updateTmcButton(false);
		if (this.mode.uiHandler != null)
			this.mode.uiHandler.postDelayed(this, 251L);
	}
}
