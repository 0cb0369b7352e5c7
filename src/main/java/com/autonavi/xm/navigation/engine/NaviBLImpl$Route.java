package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.utility.Tool;

/**
 * Route calculation state. startRouteCalculation sets the flags, and RouteProcess reads them when
 * it runs.
 */
class NaviBLImpl$Route {
	final int MAX_ROUTES = 4;

	final NaviBLImpl this$0;
	Handler routeHandler;
	private Handler mMainHandler;
	private boolean isStartUp;
	int mhMainGuideRoute;
	int[] phGuideRoute;
	boolean bMultiRoute = false;
	GCalRouteType euCalType;
	boolean bRecal = false;
	Runnable mRouteProcess;

	NaviBLImpl$Route(NaviBLImpl impl) {
		this$0 = impl;
		mRouteProcess = new NaviBLImpl$Route$RouteProcess(this);
	}

	/**
	 * 异步计算路径，结果在主线程中通知
	 * @param eCalcRouteType 具体参见GCalRouteType
	 */
	public GStatus startRouteCalculation(GCalRouteType eCalcRouteType) {

		if (Tool.LOG) {
			Tool.LOG_D("autonavi.mkent", "【startRouteCalculation】");
		}

		Logger.LOG_E("[Route] startRouteCalculation !" + eCalcRouteType);

		// Only five types are accepted. MULTI alone sets bMultiRoute, and the three recalculation
		// types all set bRecal.
		if (eCalcRouteType == GCalRouteType.GROU_CAL_SINGLE) {
			bRecal = false;
			bMultiRoute = false;
		} else if (eCalcRouteType == GCalRouteType.GROU_CAL_MULTI) {
			bRecal = false;
			bMultiRoute = true;
		} else if (eCalcRouteType == GCalRouteType.GROU_CAL_RECAL) {
			bRecal = true;
			bMultiRoute = false;
		} else if (eCalcRouteType == GCalRouteType.GROU_CAL_CHANGECARROAD) {
			bRecal = true;
			bMultiRoute = false;
		} else if (eCalcRouteType == GCalRouteType.GROU_CAL_TMCRECAL) {
			bRecal = true;
			bMultiRoute = false;
		} else {
			Logger.LOG_E("[Route] startRouteCalculation fail for euCalType is unspport!" + eCalcRouteType);
			return GStatus.GD_ERR_FAILED;
		}

		final Locker locker = Locker.shareInstance();
		
		if (null == locker) {
			Logger.LOG_E("[Route] startRouteCalculation fail for locker is null ");
			return GStatus.GD_ERR_FAILED;
		}
		
		
		euCalType = eCalcRouteType;

		// The demo is stopped before the road is bound and calculation begins.
		this$0.GDBL_StopDemo();
		GStatus roadStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_BindRoad());
		if (roadStatus == GStatus.GD_ERR_OK) {
			// Calculation proceeds once the route lock is granted; the listener is given the
			// locker to release it.
			locker.lock(Locker$LockType.LOCK_CALCULATE_ROUTE, "[Route] startRouteCalculation", new NaviBLImpl$Route$1(this, locker));
			return GStatus.GD_ERR_OK;
		} else {
			// A bind failure is reported through the same result path with a count of 0. The
			// method still returns GD_ERR_OK, so callers see the outcome only in that result.
			handleCalculateResult(roadStatus, 0);
		}

		return GStatus.GD_ERR_OK;

	}

	final void handleCalculateResult(final GStatus status, final int retCount) {
		
		Logger.LOG_D("【handleCalculateResult】" + status + ",num:" + retCount);
		
		// Before startUp or after cleanUp the handler is null, and the result is dropped with only
		// a log.
		if (mMainHandler == null) {
			Logger.LOG_E("[Route] cannnot handleCalculateResult for mMainHandler is null");
			return;
		}
		
		mMainHandler.post(new NaviBLImpl$Route$2(this, status, retCount));

	}

	/**
	 * 初始化
	 */
	public GStatus startUp() {
		// A second call returns early without creating another thread.
		if (isStartUp) {
			return GStatus.GD_ERR_OK;
		}
		isStartUp = true;
		HandlerThread routeThread = new HandlerThread("GDBL_Route");
		routeThread.start();
		Looper looper = routeThread.getLooper();
		routeHandler = new Handler(looper);
		mMainHandler = new Handler(Looper.getMainLooper());
		return GStatus.GD_ERR_OK;
	}

	public GStatus cleanUp() {
		if (isStartUp) {
			// Pending calculations and undelivered results are discarded, and both handlers are
			// set to null.
			routeHandler.removeCallbacksAndMessages(null);
			routeHandler = null;
			mMainHandler.removeCallbacksAndMessages(null);
			mMainHandler = null;
			isStartUp = false;
		}
		return GStatus.GD_ERR_OK;
	}

	/**
	 * 删除导航线路 Remove the route.
	 * 
	 * @param phGRout
	 *            输入参数，指定的导航线路句柄
	 * @see GStatus
	 */
	public GStatus DelRoute(int phGRout) {
		return NativeNaviMid.GDMID_DelGuideRoute(phGRout);
	}

	/**
	 * 触发引导线路 Trigger the guide route.
	 * 
	 * @param phGRout
	 *            输入参数，指定的导航线路句柄
	 * @see GStatus
	 */
	public GStatus guideTheRoute(int phGRout) {
		GStatus ret = NativeNaviMid.GDMID_GuideTheRoute(phGRout);
		if (ret == GStatus.GD_ERR_OK) {
			mhMainGuideRoute = phGRout;
			this$0.mMap.refreshMapView();
		}
		return ret;
	}

	/**
	 * 将当前路线设置为触发路线
	 * 
	 * @param hNewMainGuideRoute
	 *            （输入参数）The new main guide router's handle
	 * @see GStatus
	 */
	public GStatus changeGuideRoute(int hNewMainGuideRoute) {

		GStatus result;

		// Switching is refused with GD_ERR_IN_PROCESS while a zoom is in progress.
		if (this$0.mZoomViewOperator.isZooming()) {
			result = GStatus.GD_ERR_IN_PROCESS;
		} else {
			result = NativeNaviMid.GDMID_ChangeGuideRoute(hNewMainGuideRoute);
			if (result == GStatus.GD_ERR_OK) {
				// mhMainGuideRoute changes only on native success; startGuide uses it.
				mhMainGuideRoute = hNewMainGuideRoute;
				this$0.mMap.refreshMapView();
			}
		}

		return result;
	}

	/**
	 * 改变车辆所在的道路（高架/非高架） Change the location of road.(Junction/non-junction)
	 */
	public GStatus changeCarRoad(GObjectId objectId) {
		return NativeNaviMid.GDMID_ChangeCarRoad(objectId);
	}

	/**
	 * 启动导航 Start gd guide
	 */
	public GStatus startGuide() {
		return NativeNaviMid.GDMID_StartGuide(mhMainGuideRoute);
	}

	/**
	 * 停止导航
	 */
	public GStatus stopGuide(boolean isInit) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_StopGuide(isInit));
	}

}
