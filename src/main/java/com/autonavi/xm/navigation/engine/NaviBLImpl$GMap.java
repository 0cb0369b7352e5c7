package com.autonavi.xm.navigation.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker$LockType;
import com.autonavi.xm.util.Locker$OnLockListener;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;

/**
 * Drives map redraws. A self-reposting timer requests the map-data lock every 113 ms and redraws
 * in onLock. A second handler steps an animated view-mode change.
 */
class NaviBLImpl$GMap implements Locker$OnLockListener, Runnable {

	private static final int GMAP_FRESH_FREQUENCY = 113;

	private static final int GMAP_RETRY_FRESH_FREQUENCY = 17;

	private static final int GMAP_DRAWMAP_BEGIN = 0;

	private static final int GMAP_DRAWMAP_END = 1;

	GMapViewType mCurrentMapViewType;

	final NaviBLImpl this$0;

	private Runnable mGMapModeTimerProc;

	private NaviBLImpl$GMap$SetModelParam mSetModelParam;

	private Handler mMapViewFreshHandler;

	private Handler mMapViewModelFreshHandler;

	NaviBLImpl$GMap(NaviBLImpl impl) {
		this$0 = impl;

		mSetModelParam = new NaviBLImpl$GMap$SetModelParam(this);

		mMapViewFreshHandler = new Handler(Looper.getMainLooper());
		mMapViewModelFreshHandler = new Handler(Looper.getMainLooper());

		mGMapModeTimerProc = new NaviBLImpl$GMap$GMapModeTimerProc(this);
	}

	/**
	 * 刷新地图模式
	 */
	final GStatus freshMapViewMode() {
		GStatus status;
		// Steps run only while a mode change is active. A late timer tick after the end returns
		// GD_ERR_OP_CANCELED.
		if (mSetModelParam.isChangingMapViewMode == false) {
			status = GStatus.GD_ERR_OP_CANCELED;
		} else {
			int currentTimer = 0;

			currentTimer = (int) SystemClock
					.elapsedRealtime();

			int mhMapView = mSetModelParam.hMapView;

			status = NativeNaviMid.GDMID_SetMapViewMode(mhMapView, mSetModelParam.eGSetMapViewMode, mSetModelParam.eMapViewMode, mSetModelParam.nModeCount, currentTimer);
			// Caps the animation at 20 native steps. At 100 ms per step that is about 2 s before
			// the change is forced to end.
			mSetModelParam.nModeCount++;
			Logger.LOG_D("setMapViewMode :status =" + status + ",nModeCount:" + mSetModelParam.nModeCount);
			refreshMapView();
			// Reposts until native reports GD_ERR_OP_END or the cap is reached. The end branch
			// resets control state and clears the flag so setMapViewMode accepts the next request.
			if (status != GStatus.GD_ERR_OP_END && mSetModelParam.nModeCount < 20) {
				mMapViewModelFreshHandler.postDelayed(mGMapModeTimerProc, 100L);
			} else {
				NativeNaviMid.GDMID_ResetMapCtrlParam();
				mSetModelParam.isChangingMapViewMode = false;
				this$0.onSetMapViewModeEnd(mhMapView);
			}
		}
		return status;
	}

	private GMapViewType getMapViewType(int hMapView) {
		GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
		this$0.GDBL_GetMapViewInfo(hMapView, mapViewInfo);
		// Null when the native lookup fills nothing; callers treat that as an unknown view.
		return mapViewInfo[0] != null ? mapViewInfo[0].eViewType : null;
	}

	/** 刷新地图数据，让mapCtrl拿到最新的数据 */
	private GStatus updateMapView(int hMapView, GMapViewType eViewType) {
		GMapViewType mapViewType = getMapViewType(hMapView);
		Logger.LOG_D("[jsmith]updateMapView hMapView :" + hMapView + ",mMapViewType = " + eViewType + ",hMapViewType:" + mapViewType + ",isSame:" + ((eViewType == mapViewType) ? true : false));

		GStatus status = GStatus.GD_ERR_FAILED;
		if (eViewType == null) {
			Logger.LOG_D("updateMapView fial! mMapViewType is null");
			return status;
		}

		if (null == this$0.pDrawMapCB) {
			Logger.LOG_E("updateMapView  pDrawMapCB null");
			status = GStatus.GD_ERR_FAILED;
			return status;
		}

		if (!this$0.isViewCreated) {
			status = GStatus.GD_ERR_FAILED;
			return status;
		}

		// The BEGIN and END callbacks bracket the native draw. END is sent even when a draw step
		// fails, so any new early return must stay above BEGIN.
		if (null != this$0.pDrawMapCB)
			this$0.pDrawMapCB.pfnGDrawMapCallback(GMAP_DRAWMAP_BEGIN);

		status = NativeNaviMid.GDMID_PreDrawMapView(hMapView, eViewType);

		if (status == GStatus.GD_ERR_OK) {
			status = NativeNaviMid.GDMID_DrawMapView(hMapView, eViewType);
		}

		if (status == GStatus.GD_ERR_OK) {
			int[] mainMapViewHandle = new int[1];
			this$0.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, mainMapViewHandle);
			// Cross-zoom is drawn after the main or journey-demo view, or any view whose handle
			// equals the main view's handle. A zero main handle never matches.
			if (eViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN || eViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEY_DEMO || (mainMapViewHandle[0] != 0 && hMapView == mainMapViewHandle[0])) {
				status = NativeNaviMid.GDMID_PreDrawMapView(0, GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
				if (status == GStatus.GD_ERR_OK) {
					status = NativeNaviMid.GDMID_DrawMapView(0, GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
				}
			}
		}

		if (null != this$0.pDrawMapCB)
			this$0.pDrawMapCB.pfnGDrawMapCallback(GMAP_DRAWMAP_END);
		return status;
	}

	public void cleanUp() {
		mMapViewFreshHandler.removeCallbacksAndMessages(null);
		mMapViewModelFreshHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onLock(Locker$LockType lockType, boolean isLock) {
		Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
		// isLock false means the lock was not obtained. Nothing is updated and nothing is
		// unlocked.
		if (!isLock) {
			Logger.LOG_E("[GMap] update MapView fail ,for has bean locked!lockType :" + lockType);
		} else {
			Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc start ");

			// Only a return of 1 counts as a location change. Any other value skips the road-id
			// update, the deviation check and the redraw.
			int isCarLocationChanged = NativeNaviMid.GDMID_SetGpsCarLoc((int) SystemClock.elapsedRealtime());

			Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc isCarLocationChanged=" + isCarLocationChanged);
			if (1 == isCarLocationChanged) {
				this$0.GDBL_UpdateGuideRoadId();

				// 偏航后重新规划路径
				if (this$0.isCheckCourse() && NativeNaviMid.native_GDMID_CheckDeviate()) {
					DrivingRecordLogic.getInstance().recordYaw();
					Log.d("autonavi_jsmith", Logger.getNow() + " [NaviBLImpl]GDMID_CheckDeviate !");
					Locker locker = Locker.shareInstance();
					if (locker != null) {
						// Rerouting is skipped while a route calculation holds its lock, so
						// repeated deviation ticks do not start overlapping calculations.
						if (!locker.isLock(Locker$LockType.LOCK_CALCULATE_ROUTE)) {
							this$0.onDeviate();
							this$0.mRoute.startRouteCalculation(GCalRouteType.GROU_CAL_RECAL);
						}
					}
				}
				if (this$0.isReFresh()) {
					refreshMapView();
				}
			}
			Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc end ");

			// The lock is released on every granted path, including when the location did not
			// change.
			Locker locker = Locker.shareInstance();
			if (locker != null) {
				locker.unlock(lockType, this$0.mOnUnLocker);
			}
		}
	}

	/**
	 * 刷新地图
	 */
	public GStatus refreshMapView() {
		GStatus status;
		// Null until showMapView or refreshMapView(handle, type) has set a current type.
		if (null == mCurrentMapViewType) {
			Logger.LOG_D("refreshMapView currentMapViewType not init");
			status = GStatus.GD_ERR_FAILED;
		} else {
			int[] mapViewHandle = new int[1];
			this$0.GDBL_GetMapViewHandle(mCurrentMapViewType, mapViewHandle);
			status = refreshMapView(mapViewHandle[0], mCurrentMapViewType);
		}
		return status;
	}

	/**
	 * 刷新地图
	 */
	public GStatus refreshMapView(int hMapView) {
		GMapViewType mapViewType = getMapViewType(hMapView);
		GStatus status;
		if (mapViewType != null) {
			status = refreshMapView(hMapView, mapViewType);
		} else {
			Logger.LOG_D("refreshMapView fail cannot find " + hMapView);
			status = GStatus.GD_ERR_FAILED;
		}
		return status;
	}

	/**
	 * 刷新地图
	 */
	public GStatus refreshMapView(int hMapView, GMapViewType eViewType) {
		// The type is recorded even when drawing is skipped, so the no-argument refreshMapView
		// later redraws this view.
		this.mCurrentMapViewType = eViewType;
		GStatus status;
		if (null == this$0.pDrawMapCB) {
			Logger.LOG_E("[GMap] refreshMapView fail pDrawMapCB is null");
			status = GStatus.GD_ERR_FAILED;
		} else {
			// The result is GD_ERR_OK once the callback is set, whatever updateMapView returns.
			updateMapView(hMapView, mCurrentMapViewType);
			status = GStatus.GD_ERR_OK;
		}
		return status;
	}

	/** 地图重绘的定时器 */
	@Override
	public void run() {
		Locker locker = Locker.shareInstance();
		if (locker != null) {
			locker.lock(Locker$LockType.LOCK_UPDATA_MAP_DATAS, "UpdateMapData", this);
		}

		// Reposts unconditionally; only cleanUp stops this loop.
		mMapViewFreshHandler.postDelayed(this, GMAP_FRESH_FREQUENCY);
	}

	/** 缩放地图 */
	public GStatus setMapViewMode(int hMapView, GSetMapViewMode eGSetMapViewMode, GMapViewMode eMapViewMode, boolean isHighSpeed) {
		Logger.LOG_D("GDBL_SetMapViewMode isChangeing:" + mSetModelParam.isChangingMapViewMode);
		GStatus status;
		// A request during an active change is rejected with GD_ERR_RUNNING, not queued.
		if (mSetModelParam.isChangingMapViewMode) {
			status = GStatus.GD_ERR_RUNNING;
		} else {
			mSetModelParam.isChangingMapViewMode = true;
			mSetModelParam.hMapView = hMapView;
			mSetModelParam.eGSetMapViewMode = eGSetMapViewMode;
			mSetModelParam.eMapViewMode = eMapViewMode;
			mSetModelParam.nModeCount = 0;

			// 设置地图的绘制帧率
			int n = 1;
			if (isHighSpeed) {
				n = 10;
			}
			this$0.GDMID_SetDynamicFrameMax(n, 1);

			// Control parameters are reset before the first step and again when the change ends.
			NativeNaviMid.GDMID_ResetMapCtrlParam();

			// The first step runs synchronously; later steps come from the mode timer.
			status = freshMapViewMode();
		}
		return status;
	}

	/**
	 * 显示某个地图视图
	 */
	public GStatus showMapView(GMapViewType eMapViewType, int scale, int xOfs, int yOfs) {
		Log.d("autonavi_jsmith", "showMapView " + eMapViewType);
		GStatus status;
		int mapViewHandle[] = new int[1];

		// Set before the branches because the refresh below draws mCurrentMapViewType.
		this.mCurrentMapViewType = eMapViewType;

		if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN) {// 主视图
			this$0.setReFresh(true);
			this$0.setCheckCourse(true);

		} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_WHOLE) {
			this$0.setReFresh(false);
			this$0.setCheckCourse(false);
			// The demo is paused, so ticks continue but skip native stepping until continueDemo.
			this$0.mDemo.pauseDemo();

		} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE) {// 全景地图
			this$0.setReFresh(false);
			this$0.setCheckCourse(false);
			this$0.mDemo.pauseDemo();

		} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEYPOINTS) {// 途经点
			this$0.setReFresh(false);
			this$0.setCheckCourse(false);
			status = NativeNaviMid.GDMID_ShowMapView(eMapViewType, scale, xOfs, yOfs);
			if (GStatus.GD_ERR_OK != status)
				;
		} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT) {// 诱导点
			this$0.setCheckCourse(false);
			NativeNaviMid.GDMID_ShowMapView(eMapViewType, scale, xOfs, yOfs);
			status = GStatus.GD_ERR_OK;
		}
		// Draws with handle 0. onShowMapViewEnd then receives the handle looked up for the
		// requested type.
		status = this.refreshMapView(0, this.mCurrentMapViewType);

		if (status == GStatus.GD_ERR_OK) {
			if (this$0.GDBL_GetMapViewHandle(eMapViewType, mapViewHandle) == GStatus.GD_ERR_OK)
				this$0.onShowMapViewEnd(mapViewHandle[0], eMapViewType);
			else {
				Logger.LOG_E("GDBL_GetMapViewHandle eViewType fail :" + eMapViewType);
			}
		}

		return status;
	}

	/**
	 * 启动地图绘制定时器
	 */
	public void startUp() {
		mMapViewFreshHandler.post(this);
		// Clears any mode change left active, so setMapViewMode is not rejected after startUp.
		mSetModelParam.isChangingMapViewMode = false;
	}

}
