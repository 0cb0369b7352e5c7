package com.autonavi.xmgd.navigator;

/**
 * thread that asks the handler to refresh the cross view
 * 
 */
class CrossRefreshThread extends Thread {

	private MapShowCrossMode mode;

	CrossRefreshThread(MapShowCrossMode crossMode) {
		this.mode = crossMode;
	}

	@Override
	public void run() {
		// Only posts message 1. The cross view is redrawn on mainHandler2's looper.
		mode.mainHandler2.sendEmptyMessage(1);
	}

}
