package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.observer.MapCenterObserver;

/**
 * Demo tick loop on the main looper. Once started it reposts itself every 100 ms until stopDemo
 * removes it.
 */
class NaviBLImpl$Demo implements Runnable {
	private static final int DEMO_TIME_OUT = 100;
	final NaviBLImpl this$0;
	private boolean bDemoing;
	private Handler mainHandler;

	NaviBLImpl$Demo(NaviBLImpl impl) {
		this$0 = impl;
		bDemoing = false;
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public GStatus startDemo() {
		GStatus status = NativeNaviMid.GDMID_StartDemo();

		if (status == GStatus.GD_ERR_OK) {
			bDemoing = true;
			// The loop starts only if the native side accepted the demo.
			mainHandler.post(this);
		}
		return status;
	}

	public GStatus continueDemo() {
		bDemoing = true;
		return NativeNaviMid.GDMID_ContinueDemo((int) SystemClock.elapsedRealtime());
	}

	/**
	 * Only clears the flag. The tick loop keeps running, so continueDemo needs no repost.
	 */
	public GStatus pauseDemo() {
		bDemoing = false;
		return GStatus.GD_ERR_OK;
	}

	public GStatus stopDemo() {
		// Removes any queued tick before stopping on the native side.
		mainHandler.removeCallbacksAndMessages(null);
		bDemoing = false;
		return NativeNaviMid.GDMID_StopDemo();
	}

	/** 模拟导航的定时器，暂停时仍继续调度 */
	@Override
	public void run() {

		if (bDemoing) {
			GStatus status = NativeNaviMid.GDMID_Demoing((int) SystemClock.elapsedRealtime());
			if (Logger.LOG) {
				Logger.LOG_D("NaviBLImpl demo GDMID_Demoing:" + status);
			}
			if (status == GStatus.GD_ERR_OK) {
				this$0.mMap.refreshMapView();
				MapCenterObserver.instance().updateMapCenter();
			}
			if (this$0.mGDemoCallback != null) {
				this$0.mGDemoCallback.onDemoing(status);
			}
		}
		mainHandler.postDelayed(this, DEMO_TIME_OUT);
	}

}
