package com.autonavi.xmgd.navigator;

import android.os.Handler;

class DecorWindowWaiter implements Runnable {

	private MapViewMode viewMode;
	private Handler handler;

	DecorWindowWaiter(MapViewMode viewMode, Handler h) {
		this.viewMode = viewMode;
		this.handler = h;
	}

	@Override
	public void run() {

		// poll until the decor view is attached to a window
		if (viewMode.getWindow().getDecorView().getWindowToken() != null) {
			viewMode.showLayerPopup();
			handler.removeCallbacks(this);
		} else {
			// Retries every 5 ms, with no retry limit, until the window token is non-null.
			handler.postDelayed(this, 5);
		}
	}

}
