package com.autonavi.xm.navigation.engine;

import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Logger;

/**
 * Route calculation task. Its status and route count go to handleCalculateResult, which posts them
 * to the main looper.
 */
class NaviBLImpl$Route$RouteProcess implements Runnable {
	final NaviBLImpl$Route this$1;

	NaviBLImpl$Route$RouteProcess(NaviBLImpl$Route route) {
		this$1 = route;
	}

	@Override
	public void run() {
		Logger.LOG_D("StartRouteCalculation ");
		// One slot per journey point type; the points are read only for logging.
		GPoi[] journeyPoint = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
		if (this$1.this$0.GDBL_GetJourneyPoint(journeyPoint) == GStatus.GD_ERR_OK) {
			for (int i = 0; i < journeyPoint.length; i++) {
				GPoi poi = journeyPoint[i];
				if (Logger.LOG) {
					if(null == poi){
						Log.d("autonavi_jsmith", "Journey info : " + i + "," + GJourneyPointType.valueOf(i)+ " poi is null");
					}else{
						Log.d("autonavi_jsmith", "Journey info : " + i + "," + GJourneyPointType.valueOf(i) + " poi szName:" + poi.szName + ",lAdminCode:" + poi.lAdminCode + ",x:" + poi.Coord.x
								+ ",y:" + poi.Coord.y);
					}
				}
			}
		}

		// A new array of MAX_ROUTES (4) slots on each run. Native fills in the handles and writes
		// the count to pnRouteCount[0].
		this$1.phGuideRoute = new int[this$1.MAX_ROUTES];
		int[] pnRouteCount = new int[1];
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_StartRouteCalculation(this$1.bMultiRoute, this$1.phGuideRoute, pnRouteCount, this$1.bRecal));
		if (Logger.LOG) {
			Logger.LOG_E("native_GDMID_StartRouteCalculation result : " + status);
		}

		if (status == GStatus.GD_ERR_OK) {
			// The first handle becomes the main guide route only on success.
			this$1.mhMainGuideRoute = this$1.phGuideRoute[0];
		}

		this$1.handleCalculateResult(status, pnRouteCount[0]);
	}

}
