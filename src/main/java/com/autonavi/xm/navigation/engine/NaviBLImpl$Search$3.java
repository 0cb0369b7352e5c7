package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Delivers search results. resultList is copied when this runs, not when it was posted, and
 * listenerId is passed as the nPageNo argument.
 */
class NaviBLImpl$Search$3 implements Runnable {

	final NaviBLImpl$Search this$1;

	final GStatus result;

	NaviBLImpl$Search$3(NaviBLImpl$Search search, GStatus result) {
		this.this$1 = search;
		this.result = result;
	}

	@Override
	public void run() {
		if (this$1.mPoiCallback != null) {
			this$1.mPoiCallback.GDBL_OnPoiResult(NaviBLImpl$GPoiCallback.POI_RESULT_SEARCH, result, this$1.resultList.toArray(new NaviPoi[this$1.resultList.size()]), this$1.listenerId);
		}
	}

}
