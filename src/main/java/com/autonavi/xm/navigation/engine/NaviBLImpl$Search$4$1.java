package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Delivers nearest-POI results with page number -1. isSearch is cleared even when no callback is
 * set.
 */
class NaviBLImpl$Search$4$1 implements Runnable {
	final NaviBLImpl$Search$4 this$2;
	final GStatus status;
	final NaviPoi[] pois;
	
	NaviBLImpl$Search$4$1(NaviBLImpl$Search$4 nearestTask, GStatus status, NaviPoi[] pois) {
		this.this$2 = nearestTask;
		this.status = status;
		this.pois = pois;
	}

	@Override
	public void run() {
		if (this$2.this$1.mPoiCallback != null) {
			this$2.this$1.mPoiCallback.GDBL_OnPoiResult(NaviBLImpl$GPoiCallback.POI_RESULT_NEAREST, status, pois, -1);
		}
		this$2.this$1.isSearch = false;
	}
	
}
