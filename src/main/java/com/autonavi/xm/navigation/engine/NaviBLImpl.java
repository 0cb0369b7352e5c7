/*
 * Forwards the navigation calls to the native engine in NativeNaviMid, turns its int results into
 * GStatus and hands results back through one-element arrays. Around that forwarding sit
 * main-thread timers that keep stepping the engine: a map redraw every 113 ms that takes the
 * map-data lock and pushes the GPS car position, plus stepped animations for map-mode change,
 * zoom, demo drive, cross view and overview. Route calculation and POI search run on their own
 * HandlerThreads, both behind Locker's LOCK_CALCULATE_ROUTE, and post their results to the main
 * thread for the registered listeners. GDBL_SetAppPath stores the path that GDBL_Startup hands to
 * the engine, so it comes first. Startup then starts the engine and these parts, and a successful
 * GDBL_CreateView is needed before anything draws. GDBL_Cleanup stops the timers and threads,
 * drops most listeners and shuts the engine down.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.dto.GAcce3D;
import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GDr;
import com.autonavi.xm.navigation.engine.dto.GDynamicViewParams;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGPSNMEA;
import com.autonavi.xm.navigation.engine.dto.GGetPoiInput;
import com.autonavi.xm.navigation.engine.dto.GGpsAlt;
import com.autonavi.xm.navigation.engine.dto.GGpsAzi;
import com.autonavi.xm.navigation.engine.dto.GGpsDate;
import com.autonavi.xm.navigation.engine.dto.GGpsDop;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GGpsMistake;
import com.autonavi.xm.navigation.engine.dto.GGpsMode;
import com.autonavi.xm.navigation.engine.dto.GGpsPos;
import com.autonavi.xm.navigation.engine.dto.GGpsSataNum;
import com.autonavi.xm.navigation.engine.dto.GGpsSataStd;
import com.autonavi.xm.navigation.engine.dto.GGpsSpd;
import com.autonavi.xm.navigation.engine.dto.GGpsStatus;
import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GGyroData;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GPulseData;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GSize;
import com.autonavi.xm.navigation.engine.dto.GTemperature;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfoList;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.RTLogon;
import com.autonavi.xm.navigation.engine.enumconst.GAdareaDataFlag;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GRouteOption;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.util.HttpHandler;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 内部转发类
 */
public class NaviBLImpl implements INaviBL {
	
	/**
	 * Owns the redraw timer, the current view type and the animated mode change; almost every
	 * engine step elsewhere ends with one of its refreshMapView calls.
	 */
	GMap mMap = new GMap();
	private Register mRegister = new Register();
	/**
	 * Stepped zoom state; Route.changeGuideRoute reads its isZooming to refuse a route switch
	 * while a zoom is still stepping.
	 */
	ZoomViewOperator mZoomViewOperator = new ZoomViewOperator();
	private ShowRouteCross mShowRouteCross = new ShowRouteCross();
	private ViewToOverView mViewOverView = new ViewToOverView();
	Route mRoute = new Route();
	Demo mDemo = new Demo();
	private Search mSearch = new Search();
	private Tmc mTmc = new Tmc();
	/**
	 * Main-looper handler created in GDBL_Startup and set to null in GDBL_Cleanup; onDeviate posts
	 * through it and silently drops the event while it is null.
	 */
	private Handler mMainHandler = null;
	
	/**
	 * Kept from GDBL_Startup because Register needs a Context to read the device id when no custom
	 * UUID is set.
	 */
	private Context mContext;
	/**
	 * Set by GDBL_DumpNMEA to a new timestamped file name under configIniPath/gpslog and only
	 * handed out by getGpsLogFile; nothing here writes to it.
	 */
	private File gpsLogFile;
	/**
	 * When false, GMap.onLock still moves the car but skips the redraw; GMap.showMapView turns it
	 * off for the whole-route, multi-whole and journey-point views and back on for the main view.
	 */
	private boolean bReFresh = true;
	/**
	 * Gates the deviation check in GMap.onLock; GMap.showMapView sets it true only for the main
	 * view and false for the overview, journey-point and maneuver-point views.
	 */
	private boolean bCheckCourse = true;
	/**
	 * Current NMEA dump state; GDBL_DumpNMEA compares the request against it so a repeated request
	 * does no work.
	 */
	private boolean bDump;
	/**
	 * The add methods skip null and duplicates. onSetMapViewModeEnd, onShowMapViewEnd and
	 * onZoomEnd walk this list with a live iterator, so a listener that adds or removes itself
	 * during the call makes the ArrayList iterator throw ConcurrentModificationException.
	 */
	private List<INaviBL.IMapOperateCallback> mMapOperateCallbackList = new ArrayList<INaviBL.IMapOperateCallback>();
	/**
	 * Walked on the main thread by the Runnable that onDeviate posts.
	 */
	List<INaviBL.IDeviateCallback> mDeviateCallbackList = new ArrayList<INaviBL.IDeviateCallback>();
	/**
	 * Walked by onRouteCalculateResult, which Route always reaches through a post to the main
	 * looper.
	 */
	private List<INaviBL.IRouteResultCallback> mRouteResultCallbackList = new ArrayList<INaviBL.IRouteResultCallback>();
	/**
	 * ViewToOverView.run iterates a copy of this list, so a listener may remove itself from inside
	 * onViewToOverviewEnd.
	 */
	List<INaviBL.IViewToOverviewCallback> mViewToOverviewCallbackList = new ArrayList<INaviBL.IViewToOverviewCallback>();
	/**
	 * Told the status of every demo step while the demo runs, successful or not; GDBL_Cleanup sets
	 * it to null.
	 */
	INaviBL.IGDemoCallback mGDemoCallback;
	/**
	 * Told 0 before and 1 after each draw by GMap.updateMapView; while it is null nothing is drawn
	 * and GMap.refreshMapView returns GD_ERR_FAILED. GDBL_DestroyView sets it to null before the
	 * native view goes.
	 */
	IGDrawMapCallback pDrawMapCB;
	/**
	 * Root directory given by GDBL_SetAppPath; GDBL_Startup passes it to the engine and
	 * GDBL_DumpNMEA builds its gpslog directory from it.
	 */
	String configIniPath;
	/**
	 * True only between a successful GDBL_CreateView and the next GDBL_DestroyView; drawing,
	 * GDBL_GetImage and GDBL_RefreshMapView(boolean) give up early while it is false.
	 */
	boolean isViewCreated = false;
	
	/**
	 * Returns Build.SERIAL on API level 9 and above, and null below that or when the field cannot
	 * be found; the catch covers platforms where reading the field throws NoSuchFieldError.
	 */
	private String getHardwareSerial() {  
        String phoneInfo = null;  
  
        // Build.VERSION.SDK holds the API level as a string, so e.g. "8" parses to 8 and skips the
        // serial lookup.
        int version = Integer.parseInt(Build.VERSION.SDK);  
        if (version >= 9) {  
            try {  
                phoneInfo = Build.SERIAL;  
            } catch (NoSuchFieldError e) {  
            }
        }        
        return phoneInfo;  
    } 
	
	/**
	 * Picks the id that Register sends to the engine, falling back in order: the telephony device
	 * id, then the hardware serial, then the Wi-Fi MAC without colons, and finally a fixed
	 * literal. Each step runs only when the one before gave null or an empty string, so the result
	 * is never null or empty.
	 */
	final String getImei(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei == null || imei.length() <= 0) {
			imei = getHardwareSerial();	
		}
		if (imei == null || imei.length() <= 0) {
			imei = getWiFiMAC(context);	
		}
		if (imei == null || imei.equalsIgnoreCase("")) {
			imei = "123456789012345";
		}
		return imei;
	}
	
	/**
	 * Returns the current Wi-Fi MAC with surrounding spaces and all colons removed, e.g.
	 * "a1:b2:c3" becomes "a1b2c3"; returns null when the Wi-Fi service, its connection info or the
	 * MAC itself is missing.
	 */
	private String getWiFiMAC(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }

        String mac = wifiInfo.getMacAddress();
        if (mac != null) {
        	return mac.trim().replaceAll(":", "");
        }
        return mac;
	}

	/**
	 * Moves the deviate notification to the main thread whatever thread noticed the deviation;
	 * GMap.onLock calls this just before it starts a recalculation.
	 */
	final void onDeviate() {
		if ( mMainHandler != null ){
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Iterator<IDeviateCallback> iterator = mDeviateCallbackList.iterator();
					while (iterator.hasNext()) {
	                     iterator.next().onDeviate();
					}
					
				}
			});
		}

	}
	
	/**
	 * Calls every route result listener in list order on the caller's thread; Route posts to the
	 * main looper before calling it, both for engine results and for a failed road bind.
	 */
	final void onRouteCalculateResult(GStatus status, GCalRouteType calRouteType) {
		Iterator<IRouteResultCallback> iter = mRouteResultCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((IRouteResultCallback) iter.next()).GDBL_OnRouteCalculateResult(status, calRouteType);
		}
	}

	/**
	 * Reached from GMap.freshMapViewMode once a mode animation ends, either on GD_ERR_OP_END or at
	 * its 20-step cap.
	 */
	final void onSetMapViewModeEnd(int nMapViewHandle) {
		Iterator<INaviBL.IMapOperateCallback> iter = mMapOperateCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((INaviBL.IMapOperateCallback) iter.next()).onSetMapViewModeEnd(nMapViewHandle);
		}
	}

	/**
	 * Reached from GMap.showMapView after a successful redraw, with the handle the engine reports
	 * for the view type just shown.
	 */
	final void onShowMapViewEnd(int hMapView, GMapViewType mapViewType) {
		Iterator<INaviBL.IMapOperateCallback> iter = mMapOperateCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((INaviBL.IMapOperateCallback) iter.next()).onShowMapViewEnd(hMapView, mapViewType);
		}
	}

	/**
	 * Reached from ZoomViewOperator at the close of every zoom run, each run of a stepless zoom
	 * included, and after a successful elevation change.
	 */
	final void onZoomEnd(int nMapViewHandle) {
		Iterator<INaviBL.IMapOperateCallback> iter = mMapOperateCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((INaviBL.IMapOperateCallback) iter.next()).onZoomEnd(nMapViewHandle);
		}
	}

	@Override
	public GStatus GDBL_AbortRouteCalculation() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortRouteCalculation());
	}

	@Override
	public GStatus GDBL_AbortSearchPOI() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_AbortSearchPOI());
	}

	@Override
	public GStatus GDBL_AddDetourRoad(GDetourRoadInfo detourRoadInfo) {
		return NativeNaviMid.GDMID_AddDetourRoad(detourRoadInfo);
	}

	@Override
	public GStatus GDBL_AddJourneyPoint(GJourneyPointType
			pointType, GPoi poi) {
		if (Logger.LOG){
			Logger.LOG_D("GDBL_AddJourneyPoint " + pointType);
		}
		
		// The route option is fixed here to the ordinal of GROUTE_OPTION_RECOMMAND for every
		// journey point added through this call.
		return NativeNaviMid.GDMID_AddJourneyPoint(pointType,
				poi, GRouteOption.GROUTE_OPTION_RECOMMAND.ordinal());
	}

	@Override
	public GStatus GDBL_AddUserSafeInfo(GUserSafeInfo info) {
		return NativeNaviMid.GDMID_AddUserSafeInfo(info);
	}

	@Override
	public GStatus GDBL_AdjustCar(int carID, GCoord carCoord) {
		return NativeNaviMid.GDMID_AdjustCar(carID, carCoord, 0);
	}

	@Override
	public GStatus GDBL_AdjustMapViewElevation(int nMapViewHandle, double elev) {
		return mZoomViewOperator.adjustMapViewElevation(nMapViewHandle, elev);
	}

	@Override
	public GStatus GDBL_CalcDistance(GCoord startPos, GCoord endPos, int[] distance) {
		// Only the x and y of both coordinates go to the engine; distance is the output slot it
		// fills.
		return GStatus.valueOf(NativeNaviMid.native_GDMID_CalcDistance(startPos.x, startPos.y,
			endPos.x, endPos.y, distance));
	}

	@Override
	public GStatus GDBL_ChangeCarRoad(GObjectId roadId) {
		return mRoute.changeCarRoad(roadId);
	}

	@Override
	public GStatus GDBL_ChangeGuideRoute(int guideRouteID) {
		return mRoute.changeGuideRoute(guideRouteID);
	}

	/**
	 * Tears down in a fixed order: the Locker singleton first, then the demo timer and the three
	 * stepped animations with their busy flags cleared, then the map timers, the route and search
	 * threads and the traffic client, then listeners and the sound callback. The native engine is
	 * cleaned up last, after no Java timer can step it.
	 */
	@Override
	public GStatus GDBL_Cleanup() {	
		
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_Cleanup " + this);			
		
		// Every timer and worker path in this class checks Locker.shareInstance for null and skips
		// locking, so the steps after this do not depend on the lock.
		Locker.destroyInstance();
		
		mDemo.stopDemo();
		// Queued steps are removed and the busy flags reset directly, so a zoom, cross view or
		// overview requested after a restart is not refused with GD_ERR_RUNNING.
		mZoomViewOperator.mainHandler.removeCallbacksAndMessages(null);
		mZoomViewOperator.isZooming = false;
		mShowRouteCross.mainHandler.removeCallbacksAndMessages(null);
		mShowRouteCross.isShowing = false;
		mViewOverView.mainHandler.removeCallbacksAndMessages(null);
		mViewOverView.isRunning = false;
		mMap.cleanUp();
		mRoute.cleanUp();
		mSearch.cleanUp();
		mTmc.Clearup();
	
		mDeviateCallbackList.clear();
		mMapOperateCallbackList.clear();
		mRouteResultCallbackList.clear();
		mGDemoCallback = null;
		// The sound callback handed to the engine in GDBL_Startup is detached before the engine
		// itself is cleaned up.
		NativeNaviMid.GDMID_SetSoundCallback(null);
	
		if (mMainHandler != null) {
			mMainHandler.removeCallbacksAndMessages(null);
			mMainHandler = null;
		}
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_Cleanup());
	}

	@Override
	public GStatus GDBL_ClearJourneyPoint() {
		return NativeNaviMid.GDMID_ClearJourneyPoint();
	}

	@Override
	public GStatus GDBL_ClearUserSafeInfo(
			GSafeCategory category) {
		return NativeNaviMid.GDMID_ClearUserSafeInfo(category);
	}

	@Override
	public GStatus GDBL_CloseZoomView() {
		return NativeNaviMid.GDMID_CloseZoomView();
	}

	@Override
	public GStatus GDBL_ContinueDemo() {
		return mDemo.continueDemo();
	}

	@Override
	public GStatus GDBL_CoordConvert(int mapViewHandle,
			GCoordConvert convertType,
			GFCoord screenCoord, GCoord geoCoord) {
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		// Single output slot; the engine puts a GFCoord or a GCoord into it depending on the
		// direction, and it is copied into the caller's object below.
		Object tmpCoord[] = new Object[1];

		status = GStatus.valueOf(NativeNaviMid.native_GDMID_CoordConvert(
				mapViewHandle, convertType.nativeValue, screenCoord.x,
				screenCoord.y, geoCoord.x, geoCoord.y, tmpCoord));
		// On success only one object is overwritten. GCC_GEO_TO_SCR writes the result into
		// screenCoord, and every other direction writes into geoCoord. On failure both are
		// left as they were.
		if (status == GStatus.GD_ERR_OK) {
			if (convertType == GCoordConvert.GCC_GEO_TO_SCR) {
				screenCoord.x = ((GFCoord)tmpCoord[0]).x;
				screenCoord.y = ((GFCoord)tmpCoord[0]).y;
			} else {
				geoCoord.x = ((GCoord)tmpCoord[0]).x;
				geoCoord.y = ((GCoord)tmpCoord[0]).y;				
			}
		}

		return status;		
	}

	/**
	 * The created flag is set only on success, so a failed create leaves all drawing and image
	 * fetching switched off.
	 */
	@Override
	public GStatus GDBL_CreateView() {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_CreateView " + this + ",isViewCreated:" + isViewCreated);		
	
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_CreateView());
		if (status == GStatus.GD_ERR_OK) {
			isViewCreated = true;
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_DelJourneyPoint(GJourneyPointType pointType) {
		
		if (Logger.LOG) {
			Logger.LOG_D("GDBL_DelJourneyPoint " + pointType);
		}
		
		return NativeNaviMid.GDMID_DelJourneyPoint(pointType);
	}

	@Override
	public GStatus GDBL_DelRoute(int guideRouteID)
	{
		return mRoute.DelRoute(guideRouteID);
	}

	@Override
	public GStatus GDBL_DelUserSafeInfo(int type, int id) {
		return NativeNaviMid.GDMID_DelUserSafeInfo(type, id);
	}

	@Override
	public GStatus GDBL_DeleteCityDB(int adCode, GDbType dbType) {
		return NativeNaviMid.GDMID_DeleteCityDB(adCode, dbType);
	}

	/**
	 * Returns GD_ERR_OK without any engine call when no view exists, so it may be called twice.
	 * The draw callback is dropped before the native view is destroyed, which makes any refresh in
	 * between return early instead of drawing.
	 */
	@Override
	public GStatus GDBL_DestroyView() {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_DestroyView " + this + ",isViewCreated:" + isViewCreated);		
		
		GStatus status = GStatus.GD_ERR_OK;
		
		if (!isViewCreated) {
			return status;
		}
		
		isViewCreated = false;
		
		GDBL_SetDrawMapCB(null);
		status = GStatus.valueOf(NativeNaviMid.native_GDMID_DestroyView());
		
		return status;	
	}

	/**
	 * Only a change of state does work; asking for the current state returns GD_ERR_OK at once.
	 * Each change, on or off, makes sure the gpslog directory exists and picks a new file name
	 * from the current time in the pattern yyyyMMddHHmmssSSS followed by .loc. No file is opened
	 * here.
	 */
	@Override
	public GStatus GDBL_DumpNMEA(boolean enable) {
		GStatus status = GStatus.GD_ERR_OK;

		if (bDump == enable) {
			return status;
		}			
		
		bDump = enable;
		
		// configIniPath has to be set by GDBL_SetAppPath first; string concatenation turns a null
		// path into a directory literally named "null/gpslog".
		File logDir = new File(this.configIniPath + "/gpslog");
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		DateFormat loc = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		gpsLogFile = new File(logDir.getAbsolutePath(), loc.format(new Date()) + ".loc");
		
		return status;		
	}

	/**
	 * Animated requests start the ViewToOverView stepper and return at once. Otherwise exactly one
	 * engine step runs now, with step index 0 and the current uptime, while the engine's own
	 * animated redraw is turned off and then on again around it.
	 */
	@Override
	public GStatus GDBL_DynamicView(int mapView, int oper,
			GDynamicViewType dynamicViewType, boolean animated)
	{
		GStatus status = GStatus.GD_ERR_FAILED;
		if (animated) {
			status = mViewOverView.dynamicView(mapView, oper, dynamicViewType);
		} else {
			// 动画时先不刷新
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 0);

			// Uptime in milliseconds narrowed to int, the same stamp form every other stepping
			// call in this class passes.
			int now = (int) SystemClock.elapsedRealtime();
			GDynamicViewParams viewParams = new GDynamicViewParams(
					dynamicViewType.ordinal(), 0, now);
			status = NativeNaviMid.GDMID_DynamicView(mapView, oper,
					viewParams);
			if (status == GStatus.GD_ERR_OP_END) {
				// 每次动画结束刷新地图
				int[] type = new int[1];
				// The main view is redrawn here whatever mapView the step was applied to.
				GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, type);
				mMap.refreshMapView(type[0]);
			}
			// 恢复刷新地图
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 1);
		}
		return status;
	}

	@Override
	public NaviPoi GDBL_FindNearestPOI(GLanguage langType, GCoord coord) {
		return mSearch.GDBL_FindNearestPOI(langType, coord);
	}

	@Override
	public GStatus GDBL_GetAdareaInfoEx(int pAdCode, GAdareaInfoEx[] pAdareaList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaInfoEx(pAdCode, pAdareaList));
	}

	@Override
	public GStatus GDBL_GetAdareaList(GAdareaDataFlag flag,
			int adCode, GAdareaList[] adareaList,
			GRegionCode regionCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaList(flag.ordinal(), adCode,
			adareaList, regionCode.nativeValue));
	}

	@Override
	public GStatus GDBL_GetAdminCode(GCoordTel pGCoordTel, int iSize,
			GAdminCode[] pGADCode) {
		return NativeNaviMid.GDMID_GetAdminCode(pGCoordTel, iSize, pGADCode);
	}

	@Override
	public GStatus GDBL_GetCarInfo(GCarInfo[] pCarInfo) {
		
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetCarInfo(pCarInfo));
		
		return status;
	}

	@Override
	public GStatus GDBL_GetCarParallelRoads(GCarParallelRoad[][] ppInfo,
			int[] size) {
		return NativeNaviMid.GDMID_GetCarParallelRoads(ppInfo,size);
	}

	@Override
	public GStatus GDBL_GetCountryAreaCode(int adCode, int level,
			GRegionCode[] result) {
		
		// { int } AdCode 所在国家的行政区代码
		int[] adcodeArray = new int[1];
		// Zeroed so the slot is defined even when the engine fails; result[0] is written only on
		// GD_ERR_OK.
		adcodeArray[0] = 0;
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetCountryAreaCode(adCode, level, adcodeArray));
		if (status == GStatus.GD_ERR_OK) {
			result[0] = GRegionCode.valueOf(adcodeArray[0]);									
		}
		return status;
	}

	@Override
	public GStatus GDBL_GetCurrentJourneyPoint(GPoi[] pois) {
		
		return NativeNaviMid.GDMID_GetCurrentJourneyPoint(pois);
	}

    @Override
    public GStatus GDBL_GetGPSInfo(GGpsInfo[] data) {
        return GStatus.valueOf(NativeNaviMid.native_GDMID_GetGpsInfo(data));
    }

	@Override
	public GStatus GDBL_GetGuideFlags(int[] pGuideFlags) {
		return NativeNaviMid.GDMID_GetGuideFlags(pGuideFlags);
	}

	@Override
	public GStatus GDBL_GetGuideRoadList(int guideroadID, boolean clearMemory,
			GGuideRoadList[] roadList) {
		
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetGuideRoadList(
			guideroadID, clearMemory, roadList));
		if (Tool.LOG) {
			Tool.LOG_D("navi.route", "[GDBL_GetGuideRoadList] status : " + status);
		}
		
		return status;
	}

    @Override
    public GStatus GDBL_GetGuideRouteInfo(int guideRouteID,
            GGuideRouteInfo[] infos) {
        return NativeNaviMid.GDMID_GetGuideRouteInfo(guideRouteID, infos);
    }

    @Override
	public GStatus GDBL_GetGuideRouteList(int[] pGuideRouteIDList,
			int nMaxCount, int[] pPathNum) {
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetGuideRouteList(pGuideRouteIDList, nMaxCount, pPathNum));
	}

	/**
	 * Returns GD_ERR_FAILED without calling the engine while no view exists; only the image type's
	 * ordinal, the id and the flag from param reach the engine.
	 */
	@Override
	public GStatus GDBL_GetImage(GImageParam param, GBitmap[] image) {
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (!isViewCreated) {
			return status;
		}
		
		status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetImage(
			param.eImageType.ordinal(), param.nImageID, param.nFlag, image));
		
		return status;		
	}

	@Override
	public GStatus GDBL_GetImagePixs(GMapImageType imageType,
			GImagePix[] pixs, int[] count) {
		return NativeNaviMid.GDMID_GetImagePixs(imageType,
				pixs, count);
	}

	@Override
	public GStatus GDBL_GetInstallCode(String input,
			String[] installCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetInstallCode(input,
				installCode));
	}

	@Override
	public GStatus GDBL_GetJourneyPoint(GPoi[] pois) {
		return NativeNaviMid.GDMID_GetJourneyPoint(pois);
	}

	@Override
	public int GDBL_GetLocLogString(byte[] buf, int size) {
		return NativeNaviMid.GDMID_GetLocLogString(buf, size);
	}

	@Override
	public GStatus GDBL_GetManeuverInfo(
			GManeuverInfo[] maneuverInfo) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetManeuverInfo(maneuverInfo));
	}

	@Override
	public GStatus GDBL_GetManeuverTextList(int nIndex,
			GManeuverTextList[] textList){
		return NativeNaviMid.GDMID_GetManeuverTextList(nIndex, textList);
	}
	
	@Override
	public GStatus getHighWayManeuverInfo(GHighWayManeuverInfo[] ppInfo){
		return NativeNaviMid.GDMID_GetHighwayManeuverInfo(ppInfo);
	}

	@Override
	public GStatus GDBL_GetMapCenterInfo(int nMapView,
			GMapCenterInfo[] MapCenterInfo) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetMapViewCenterInfo(nMapView, MapCenterInfo));
	}

	/**
	 * The log line reads pMapViewHandle[0] whatever the status, so callers must pass an array with
	 * at least one element.
	 */
	@Override
	public GStatus GDBL_GetMapViewHandle(GMapViewType eMapViewType, int[] pMapViewHandle) {
		GStatus status = NativeNaviMid.GDMID_GetMapViewHandle(eMapViewType, pMapViewHandle);
		
		Logger.LOG_D("GDBL_GetMapViewHandle eViewType :" + eMapViewType 
				+ ", hMapView =" + pMapViewHandle[0] + ",status :" + status);
		
		return status;
	}

	@Override
	public GStatus GDBL_GetMapViewInfo(int hMapView, GMapViewInfo[] mapViewInfo) {
		return NativeNaviMid.GDMID_GetMapObjectInfo(hMapView, mapViewInfo);
	}

	@Override
	public GStatus GDBL_GetNearestPOI(GPoi[] object) {
		return NativeNaviMid.GDMID_GetNearestPOI(object);
	}

	@Override
	public GStatus GDBL_GetPOICategoryList(int i4NumberOfLanguages,
			GPoiCategoryList[] pResultList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPOICategoryList(i4NumberOfLanguages, pResultList));
	}

	@Override
	public GStatus GDBL_GetPOIResult(GGetPoiInput input, GPoiResult[] poiResult) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPOIResult(input.sIndex, input.sNumberOfItemToGet, poiResult));
	}

	@Override
	public GStatus GDBL_GetPaletteList(boolean isNight,
			GPaletteList[] paletteLists) {
		return NativeNaviMid.GDMID_GetPaletteList(isNight,
				paletteLists);
	}

	/**
	 * The runtime element type of value picks the native getter, e.g. new Integer[1] reads an int
	 * and new String[1] a string; an array made as Object[] matches none of the branches, logs and
	 * returns GD_ERR_FAILED. value[0] is overwritten whatever status the engine returns.
	 */
	@Override
	public GStatus GDBL_GetParam(GParam eParam, Object[] value) {
		
		// A null parameter, a null array or an empty array fails before any engine call.
		if (eParam == null || value == null || value.length == 0) {
			return GStatus.GD_ERR_FAILED;
		}
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (value instanceof Integer[]) {
			int[] temp = new int[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetInt(eParam.nativeValue, temp));
			value[0] = temp[0];
		} else if (value instanceof Boolean[]) {
			boolean temp[] = new boolean[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetBoolean(eParam.nativeValue, temp));
			value[0] = temp[0];			
		} else if (value instanceof GRect[]) {
			GRect temp[] = new GRect[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetRect(eParam.nativeValue, temp));
			value[0] = temp[0];					
		} else if (value instanceof GCoord[]) {
			GCoord temp[] = new GCoord[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetCoord(eParam.nativeValue, temp));
			value[0] = temp[0];					
		} else if (value instanceof GSize[]) {
			GSize temp[] = new GSize[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetSize(eParam.nativeValue, temp));
			value[0] = temp[0];				
		} else if (value instanceof String[]) {
			String temp[] = new String[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetString(eParam.nativeValue, temp));
			value[0] = temp[0];				
		} else {
			Logger.LOG_E("[NaviBLImpl] GDBL_GetParam fail " + eParam);
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_GetPathStatisticInfo(int nPathID,
			boolean startFlag, boolean endFlag,
			GPathStatisticList[] pathStatisticList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetPathStatisticInfo(nPathID,startFlag, endFlag,pathStatisticList));
	}

	@Override
	public GStatus GDBL_GetRect(GParam eParam, GRect[] value) {
		return NativeNaviMid.GDMID_Configs_GetRect(eParam.nativeValue, value);
	}

	@Override
	public GStatus GDBL_GetRoadAttr(GObjectId oid, int selectType, GRoadAttr[] roadAttr) {
		
		return NativeNaviMid.GDMID_GetRoadAttr(oid, selectType, roadAttr);
	}
	
	@Override
	public GStatus GDBL_GetRoadInfoByCoord(GCoord coord, GRoadInfo[] roadInfo) {
		
		return NativeNaviMid.GDMID_GetRoadInfoByCoord(coord, roadInfo);
	}

	@Override
	public GStatus GDBL_GetRouteErrorInfo(GRouteErrorInfo[] errorInfo) {
		return NativeNaviMid.GDMID_GetRouteErrorInfo(errorInfo);
	}
	
	@Override
	public GStatus GDBL_GetUserSafeInfoList(GSafeCategory category,
			GUserSafeInfoList[] infoList) {
		return NativeNaviMid.GDMID_GetUserSafeInfoList(category,
				infoList);
	}

	@Override
	public GStatus GDBL_GetZoomViewObject(GZoomObject[] zoomObject) {
		
		return NativeNaviMid.GDMID_GetZoomViewObject(zoomObject);
	}

	@Override
	public GStatus GDBL_GoToCCP() {
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GoToCCP());
		Logger.LOG_D("GDBL_GoToCCP status:" + status);
		
		if( status == GStatus.GD_ERR_OK){
			mMap.refreshMapView();
			MapCenterObserver.getInstance().updateMapCenter();
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_GuideTheRoute(int nRouteID) {
		return mRoute.guideTheRoute(nRouteID);
	}

	@Override
	public GStatus GDBL_IsValidateUser() {
		return mRegister.isValidateUser();
	}

	@Override
	public boolean GDBL_IsViewToOverViewRunning() {
		return mViewOverView.isRunning();
	}

	@Override
	public boolean GDBL_IsZooming() {
		return mZoomViewOperator.isZooming();
	}

	@Override
	public GStatus GDBL_LocDeleteCityDB(int adCode, GDbType dbType) {
		return NativeNaviMid.GDMID_LocDeleteCityDB(adCode, dbType);
	}

	@Override
	public GStatus GDBL_LocPrepareUpdateCityDB(int adCode, GDbType dbType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(adCode, dbType);
	}

	@Override
	public GStatus GDBL_LocUpdateCityDBFinished(int adCode, GDbType dbType) {
		return NativeNaviMid.GDMID_LocUpdateCityDBFinished(adCode, dbType);
	}

	/**
	 * A null move is GD_ERR_INVALID_PARAM and a swipe is GD_ERR_NOT_SUPPORT, both without moving.
	 * An engine move that succeeds redraws that view and then tells the map-center observer.
	 */
	@Override
	public GStatus GDBL_MoveMapView(int hMapView, GMoveMap moveMap) {
		GStatus status = GStatus.GD_ERR_INVALID_PARAM;

		GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
		NativeNaviMid.GDMID_GetMapObjectInfo(hMapView, mapViewInfo);
		
		if (moveMap == null) {
			status = GStatus.GD_ERR_INVALID_PARAM;	
		} else if (moveMap.eOP == GMoveMapOp.MOVEMAP_OP_SWIPE) {
			status = GStatus.GD_ERR_NOT_SUPPORT;	
		} else {
			status = NativeNaviMid.GDMID_MoveMapView(hMapView, moveMap);
			if (status == GStatus.GD_ERR_OK) {
				mMap.refreshMapView(hMapView);
			}
		}
		
		if( status == GStatus.GD_ERR_OK ){
			MapCenterObserver.getInstance().updateMapCenter();
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_PauseDemo() {
		return mDemo.pauseDemo();
	}

	@Override
	public GStatus GDBL_PrepareUpdateCityDB(int adCode, GDbType dbType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(adCode, dbType);
	}

	@Override
	public GStatus GDBL_RecoveryView(int[] backHandles, int viewHandle) {
		return NativeNaviMid.GDMID_RecoveryView(backHandles, viewHandle);
	}

	@Override
	public GStatus GDBL_RefreshMapView(int hMapView) {
		return mMap.refreshMapView(hMapView);
	}
	
	/**
	 * Needs a created view and a known current view type, else GD_ERR_FAILED. true redraws the
	 * current view; false shows it again through GDBL_ShowMapView with all three numbers 0, which
	 * also reapplies that type's refresh and course flags.
	 */
	@Override
	public GStatus GDBL_RefreshMapView(boolean refrushMap){
		Log.d("navi_trace", "GDBL_RefreshMapView isViewCreated:" + isViewCreated + "," + mMap.mCurrentMapViewType);
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (!isViewCreated) {
			return status;
		} 
	
		if (mMap.mCurrentMapViewType == null) {
			return status;
		}
		
		status = GStatus.GD_ERR_OK;
		
		if (refrushMap) {
			status = mMap.refreshMapView();
		} else {
			status = GDBL_ShowMapView(mMap.mCurrentMapViewType, 0, 0, 0);
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_Register(String key) {
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_Register(key));
		return status;
	}

	@Override
	public GStatus GDBL_RequestNearestPOI(GLanguage langType,
			GCoord coord) {
		return mSearch.GDBL_RequestNearestPOI(langType,coord);
	}

	/**
	 * On success the current view type is redrawn, looked up again by type rather than by
	 * hMapView.
	 */
	@Override
	public GStatus GDBL_RotateMapView(int hMapView, double angle) {
		GStatus status = NativeNaviMid.GDMID_RotateMapView(hMapView, angle);
		if ( status == GStatus.GD_ERR_OK ){
			mMap.refreshMapView();
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_SaveUserConfig() {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SaveUserConfig());
	}

	@Override
	public GStatus GDBL_SelectElementsByHit(GSelectParam param, GPoi[][] poi,
			int[] poiCount) {
		return NativeNaviMid.GDMID_SelectElementsByHit(param, poi, poiCount);
	}

	/**
	 * Only stores the path; GDBL_Startup and GDBL_DumpNMEA read it later.
	 */
	@Override
	public GStatus GDBL_SetAppPath(String configIniPath, int logLevel){
		
		this.configIniPath = configIniPath;
		
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_SetBuildingRaiseInfo(GBuildRaiseInfo object){
		return NativeNaviMid.GDMID_SetBuildingRaiseInfo(object);
	}

	@Override
	public GStatus GDBL_SetCurAdarea(int adCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SetCurAdarea(adCode));
	}

	@Override
	public GStatus GDBL_SetCustomUUID(String customUUID) {
		return mRegister.setCustomUUID(customUUID);
	}

	/**
	 * Just stored; every draw in GMap checks it and is skipped while it is null.
	 */
	@Override
	public GStatus GDBL_SetDrawMapCB(IGDrawMapCallback callback) {
		pDrawMapCB = callback;
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_SetGetElementCB(IGCustomElementCallback callback) {
		return NativeNaviMid.GDMID_SetGetElementCB(callback);
	}

	@Override
	public GStatus GDBL_SetGetElementList(GCustomElement[] customElements,
			int customElementsCount, GBitmap[] bitmaps, int bitmapCount) {
		return NativeNaviMid.GDMID_SetGetElementList(customElements, customElementsCount,
				bitmaps, bitmapCount);
	}

	/**
	 * The data type picks the class dataInfo is cast to and the native setter that receives its
	 * fields one by one; e.g. GLOC_DATA_TYPE_GPS_SPD expects a GGpsSpd and passes its speed and
	 * tick time. A dataInfo of the wrong class throws ClassCastException, and a type not listed
	 * returns GD_ERR_FAILED without an engine call.
	 */
	@Override
	public GStatus GDBL_SetLocData(GLocDataType dataType, Object dataInfo) {
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (dataType == GLocDataType.GLOC_DATA_TYPE_EMPTY) {
			// The empty type ignores dataInfo, so null is accepted here.
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Empty());
	    } else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_POS) {    	
	    	GGpsPos info = ((GGpsPos)dataInfo);
	   
	    	status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsPos(
	    		info.n8NS, info.n8EW, 
	    		info.stPt.x, info.stPt.y, info.stPt.z,
	    		info.stPtS.x, info.stPtS.y, info.stPtS.z,
	    		info.unTickTime));				
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_RAW_NMEA) {
			
			GGPSNMEA info = ((GGPSNMEA)dataInfo);
    		status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsRawNmea(
    				info.szGps,info.nTickTime));
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_AZI) {

			GGpsAzi info = ((GGpsAzi)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsAzi(
				info.dAzi, info.nTickTime));
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_SPD) {		
			
			GGpsSpd info = ((GGpsSpd)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSpd(
				info.dSpd, info.nTickTime));			
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_SATANUM) {		
			
			GGpsSataNum info = ((GGpsSataNum)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSataNum(
				info.nNum, info.nTickTime));						
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_ALT) {	
			
			GGpsAlt info = ((GGpsAlt)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsAlt(
				info.dAlt, info.nTickTime));				
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_DATE) {					
	    		
			GGpsDate info = ((GGpsDate)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsDate(
				info.nYear, info.nMonth, info.nDay, info.nHour, info.nMinute,
				info.nSecond, info.nTickTime));						
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_DOP) {

			GGpsDop info = ((GGpsDop)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsDop(
				info.dHDOP, info.dVDOP, info.dPDOP, info.nTickTime));						
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_STATUS) {
			
			GGpsStatus info = ((GGpsStatus)dataInfo);
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsStatus(
				info.cStatus, info.nTickTime));
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_E_COMPASS) {
	    	
			GECompassData info = ((GECompassData)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_EcompassData(
				info.nDeviceAttitude, info.dAzimuth,info.nTimestamp));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_ACCE3D) {
			
			GAcce3D info = ((GAcce3D)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Acce3D(
				info.x,info.y,info.z,info.nInterval,info.nTickTime));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_MODE) {
			
			GGpsMode info = ((GGpsMode)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsMode(
				info.cMode,info.nTickTime));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_GYRO) {
			
			GGyroData info = ((GGyroData)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Gyro(
				info.nCount, info.nInterval,info.Value));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_PULSE) {
			
			GPulseData info = ((GPulseData)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Pulse(
				info.nTimestamp, info.nCount,info.nInterval));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_MISTAKE) {
			
			GGpsMistake info = ((GGpsMistake)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsMistake(
				info.nDistance,info.nTickTime));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_GPS_SATASTD) {
			
			GGpsSataStd info = ((GGpsSataStd)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_GpsSataStd(
				info.nSataCnt, info.nSataId, info.nLe, info.nAzi, info.nDb, info.nTickTime));
		}  else if (dataType == GLocDataType.GLOC_DATA_TYPE_TEMPERATURE) {					
	 
			GTemperature info = ((GTemperature)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Temperature(
				info.nTemperature, info.nTickTime));
		} else if (dataType == GLocDataType.GLOC_DATA_TYPE_DR) {
			
			GDr info = ((GDr)dataInfo);  
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_SetLocData_Dr(
				info.lLon, info.lLat, info.nAzi, info.nAlt, info.nPosAcc, info.nAziAcc, info.nAltAcc, info.nTickTime));
		}
	    	
	    return status;
	}

	@Override
	public GStatus GDBL_SetMapViewMode(int nMapViewHandle,
			GSetMapViewMode eSetMapViewMode,
			GMapViewMode eDesiredMapViewMode,
			boolean doOrNot) {
		return mMap.setMapViewMode(nMapViewHandle, eSetMapViewMode, eDesiredMapViewMode, doOrNot);
	}

	/**
	 * The boxed type of value picks the native setter: Integer, Boolean, GRect, GCoord or GSize. A
	 * String, any other type and null all return GD_ERR_FAILED without touching the engine, unlike
	 * GDBL_GetParam, which can read strings.
	 */
	@Override
	public GStatus GDBL_SetParam(GParam eParam, Object value) {
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (value instanceof Integer) {
			// Unboxing path; GDBL_DynamicView uses it with 0 and 1 to switch the engine's animated
			// redraw off and on.
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutInt(eParam.nativeValue, (Integer)value));
		} else if (value instanceof Boolean) {
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutBoolean(eParam.nativeValue, (Boolean)value));			
		} else if (value instanceof GRect) {
			GRect rect = (GRect)value;
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutRect(
	    		eParam.nativeValue, rect.left, rect.top, rect.right, rect.bottom));
	    } else if (value instanceof GCoord) {
	    	GCoord coord = (GCoord)value;
	    	status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutCoord(
	    			eParam.nativeValue,  coord.x, coord.y));	    	
	    } else if (value instanceof GSize) {
	    	GSize size = (GSize)value;
	    	status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_PutSize(
	    			eParam.nativeValue,  size.cx, size.cy));	    	
	    } else {  	
	    	status = GStatus.GD_ERR_FAILED;
	    }
		
		return status;
	}

	@Override
	public GStatus GDBL_SetPositioningAccuracy(GRGBA focusedColor,
			GRGBA normalColor, float thresholdDistance) {
		
		return NativeNaviMid.GDMID_SetPositioningAccuracy(focusedColor,normalColor,thresholdDistance);
	}

	@Override
	public GStatus GDBL_SetScaleRate(GScaleRate scaleRate,
			int x, int y, double deltaScale, int extra) {
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SetScaleRate(
				scaleRate.ordinal(), x, y,deltaScale,extra));
	}

	@Override
	public GStatus GDBL_SetSearchCallback(GPoiCallback listener) {
		return mSearch.GDBL_SetCallback(listener);
	}

	@Override
	public GStatus GDBL_SetTrackLineInfo(GTrackLineInfo[] trackLineInfos,
			int count, GRect crop) {
		return NativeNaviMid.GDMID_SetTrackLineInfo(trackLineInfos,
				count, crop);
	}

	/**
	 * The three numbers go by position to GMap.showMapView, which passes them to the engine's show
	 * call as scale and x and y offsets, and only for the journey-point and maneuver-point views.
	 */
	@Override
	public GStatus GDBL_ShowMapView(GMapViewType eMapViewType, int width, int height, int nDashboardCode) {
		
		GStatus status = mMap.showMapView(eMapViewType, width, height, nDashboardCode);
		Logger.LOG_D("[NaviBLImpl] GDBL_ShowMapView eViewType :" + eMapViewType + ",result:" + status);
			
		return status;
	}

	/**
	 * Arguments pass by position to ShowRouteCrossView: width, height, isNight and
	 * bShowXWindowOnly become mViewIndex, mCrossIndex, bFull3D and bUpdated, which feed every
	 * GDMID_ViewCross step.
	 */
	@Override
	public GStatus GDBL_ShowRouteCross(IShowCrossLogic.IShowCrossEndListener listener, int width, int height,
			int dashboardCode, boolean isNight, boolean bShowXWindowOnly) {
		return mShowRouteCross.ShowRouteCrossView(listener, width, height, dashboardCode, isNight,bShowXWindowOnly);
	}

	@Override
	public GStatus GDBL_SpeakNaviSound() {
		return NativeNaviMid.GDMID_SpeakNaviSound();
	}

	@Override
	public GStatus GDBL_StartDemo() {
		return mDemo.startDemo();
	}

	/**
	 * Guides mhMainGuideRoute, the handle set by the last successful calculation, guideTheRoute or
	 * changeGuideRoute.
	 */
	@Override
	public GStatus GDBL_StartGuide(int bCheckCourse) {
		return mRoute.startGuide();
	}

	@Override
	public GStatus GDBL_StartRouteCalculation(GCalRouteType eCalRouteType) {
		return mRoute.startRouteCalculation(eCalRouteType);
	}

	@Override
	public GStatus GDBL_StartSearchPOI(GSearchCondition condition,
			GLanguage langType, int listenerId) {
			return mSearch.startSearch(condition,langType,listenerId);
	}

	/**
	 * The map, route, search and traffic parts start only when the engine starts. The main handler
	 * and the Locker singleton are created either way, so both exist even after a failed start.
	 */
	@Override
	public GStatus GDBL_Startup(Context con, IGSoundCallback callback) {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_Startup " + this);		
		
		mContext = con;
		
		// configIniPath from GDBL_SetAppPath is the engine's startup path.
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_Startup(con, configIniPath));
		if (status == GStatus.GD_ERR_OK) {
			
			// Starts the 113 ms redraw timer, which from here on takes the map-data lock on every
			// tick.
			mMap.startUp();
			mRoute.startUp();
			mSearch.startUp();
			
			// Traffic results are delivered on the main looper.
			mTmc.Startup(con, Looper.getMainLooper());
			
			NativeNaviMid.GDMID_SetSoundCallback(callback);			
		} 

		// A new handler on each call, replacing any earlier one.
		mMainHandler = new Handler(Looper.getMainLooper());
		
		// Creates the Locker singleton that the route, search and redraw paths share; GDBL_Cleanup
		// destroys it first thing.
		Locker.getInstance();
		
		return status;
	}

	@Override
	public GStatus GDBL_StopDemo() {
		return mDemo.stopDemo();
	}

	@Override
	public GStatus GDBL_StopGuide(boolean bReRoute) {
		return mRoute.stopGuide(bReRoute);
	}

	@Override
	public GStatus GDBL_UpdateCityDBFinished(int adCode,
			GDbType dbType) {
		return NativeNaviMid.GDMID_UpdateCityDBFinished(adCode, dbType);
	}

	@Override
	public GStatus GDBL_UpdateCloudAvoidInfo(String json) {
		return NativeNaviMid.GDMID_UpdateCloudAvoidInfo(json);
	}

	@Override
	public GStatus GDBL_UpdateGuideRoadId() {
		return NativeNaviMid.GDMID_UpdateGuideRoadId();
	}

	/**
	 * A single native call, unlike GDBL_DynamicView: no stepping and no redraw happen here.
	 */
	@Override
	public GStatus GDBL_ViewToOverView(int mapViewHandle,
			GOverViewParams viewParams, int[] newViewHandle) {
		return NativeNaviMid.GDMID_ViewToOverView(mapViewHandle, viewParams,
				newViewHandle);
	}

	@Override
	public GStatus GDBL_WGSToGDCoord(GCoord wgsCoord,
			GCoord[] gdCoord) {
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_WGSToGDCoord(
			wgsCoord, gdCoord));
	}

	@Override
	public GStatus GDBL_ZoomMapView(int nMapViewHandle,
			GSetMapViewLevel eSetMapViewLevel, GZoomLevel zoomLevel) {
		return mZoomViewOperator.zoomMapView(nMapViewHandle, eSetMapViewLevel, zoomLevel);
	}

	@Override
	public boolean GDBL_isShowRouteCross() {
		return mShowRouteCross.isShowRouteCross();
	}


	/** 获取当前MapView handle */
	@Override
	public int getCurrentHMapView() {
		// Falls back to the main view type when none is current; the slot starts at 0 and stays 0
		// if the engine writes nothing, which getCurrentMapViewInfo treats as no view.
		int[] handle = new int[1];
		GDBL_GetMapViewHandle(getCurrentMapViewType(), handle);
		return handle[0];
	}

	/** 获取当前MapView的信息 */
	@Override
	public GMapViewInfo getCurrentMapViewInfo() {
		// Returns null when the current handle is 0 or the engine has no info for it.
		GMapViewInfo mapViewInfo = null;
		int handle = this.getCurrentHMapView();
		if (handle != 0) {
			GMapViewInfo[] infos = new GMapViewInfo[1];
			this.GDBL_GetMapViewInfo(handle, infos);
			mapViewInfo = infos[0];
		}
		return mapViewInfo;
	}
	
	@Override
	public GMapViewType getCurrentMapViewType(){
		return mMap.mCurrentMapViewType != null ? mMap.mCurrentMapViewType : GMapViewType.GMAP_VIEW_TYPE_MAIN;		
	}
	
	@Override
	public void addMapOperateCallback(IMapOperateCallback callback) {
		// Ignores null and a callback already in the list, compared with equals, so adding the
		// same listener twice still delivers each event once.
		if ((callback != null) && (!mMapOperateCallbackList.contains(callback)))
			mMapOperateCallbackList.add(callback);
	}

	@Override
	public void removeMapOperateCallback(IMapOperateCallback callback) {
		// Removes by equals; null or a callback not in the list is ignored.
		if ((callback != null) && (mMapOperateCallbackList.contains(callback)))
			mMapOperateCallbackList.remove(callback);
	}

	@Override
	public void addDeviateCallback(IDeviateCallback callback) {
		if ((callback != null) && (!mDeviateCallbackList.contains(callback)))
			mDeviateCallbackList.add(callback);
	}

	@Override
	public void removeDeviateCallback(IDeviateCallback callback) {
		if ((callback != null) && (mDeviateCallbackList.contains(callback)))
			mDeviateCallbackList.remove(callback);
	}

	@Override
	public void addRouteResultCallback(IRouteResultCallback callback) {
		if ((callback != null) && (!mRouteResultCallbackList.contains(callback))) {
			mRouteResultCallbackList.add(callback);
		}

	}

	@Override
	public void removeRouteResultCallback(IRouteResultCallback callback) {
		if ((callback != null) && (mRouteResultCallbackList.contains(callback)))
			mRouteResultCallbackList.remove(callback);
	}

	@Override
	public void addViewToOverviewCallback(IViewToOverviewCallback callback) {
		if ((callback != null) && (!mViewToOverviewCallbackList.contains(callback)))
			mViewToOverviewCallbackList.add(callback);
	}

	@Override
	public void removeViewToOverviewCallback(IViewToOverviewCallback callback) {
		if ((callback != null) && (mViewToOverviewCallbackList.contains(callback)))
			mViewToOverviewCallbackList.remove(callback);
	}

	/**
	 * GMap.setMapViewMode calls this with 1 or 10 as the first argument, depending on its
	 * high-speed flag, and 1 as the second.
	 */
	@Override
	public GStatus GDMID_SetDynamicFrameMax(int frameRate, int iFrameMax) {
		return NativeNaviMid.GDMID_SetDynamicFrameMax(frameRate,iFrameMax);
	}
	
	@Override
	public void setCallback(INaviBL.IGDemoCallback callback) {
		mGDemoCallback = callback;
	}
	
	public boolean isReFresh() {
		return bReFresh;
	}

	/**
	 * Only GMap.showMapView changes it, per view type.
	 */
	protected void setReFresh(boolean bReFresh) {
		this.bReFresh = bReFresh;
	}

	public boolean isCheckCourse() {
		return bCheckCourse;
	}
	
	
	/**
	 * Passed to every unlock call in this class; its onUnLock only logs the released lock type.
	 */
	Locker.OnUnLockListener mOnUnLocker = new LockerOnUnLocker();
	

	@Override
	public Tmc getTmc() {
		return mTmc;
	}

	public boolean isDumpNMEA() {
		return bDump;
	}

	public File getGpsLogFile() {
		return gpsLogFile;
	}

	protected void setCheckCourse(boolean bCheckCourse) {
		this.bCheckCourse = bCheckCourse;
	}

	/**
	 * Result sink for Search, always called on the main thread. Search passes POI_RESULT_SEARCH or
	 * POI_RESULT_NEAREST as userId; the last argument carries the listener id given to startSearch
	 * for searches and -1 for nearest-POI lookups.
	 */
	public interface GPoiCallback {

	    public static int POI_RESULT_SEARCH = 0;
	    public static int POI_RESULT_NEAREST = 1;

	    public void GDBL_OnPoiResult(int userId, GStatus result, NaviPoi[] pPoiList, int nPageNo);
	}

	/**
	 * Draws the map. As a Runnable it is the redraw timer, as a lock listener it applies the GPS
	 * car position while it holds the map-data lock, and it also runs animated map-mode changes
	 * step by step.
	 */
	class GMap implements Locker.OnLockListener, Runnable {

		/**
		 * Period of the redraw timer in milliseconds; run posts itself again after this delay.
		 */
		private static final int GMAP_FRESH_FREQUENCY = 113;

		private static final int GMAP_RETRY_FRESH_FREQUENCY = 17;

		/**
		 * Values given to pDrawMapCB right before and right after each draw.
		 */
		private static final int GMAP_DRAWMAP_BEGIN = 0;

		private static final int GMAP_DRAWMAP_END = 1;

		/**
		 * The type last shown or refreshed; refreshMapView without arguments redraws it, and
		 * getCurrentMapViewType falls back to the main type while it is null.
		 */
		GMapViewType mCurrentMapViewType;

		private Runnable mGMapModeTimerProc;

		private SetModelParam mSetModelParam;

		/**
		 * Both handlers run on the main looper; one drives run, the other the mode steps, so
		 * cleanUp can cancel each separately.
		 */
		private Handler mMapViewFreshHandler;

		private Handler mMapViewModelFreshHandler;

		GMap() {
			mSetModelParam = new SetModelParam();

			mMapViewFreshHandler = new Handler(Looper.getMainLooper());
			mMapViewModelFreshHandler = new Handler(Looper.getMainLooper());

			mGMapModeTimerProc = new GMapModeTimerProc();
		}

		/**
		 * 刷新地图模式
		 */
		final GStatus freshMapViewMode() {
			// One animation step. Each step hands the engine the step count and uptime, redraws,
			// and posts itself again 100 ms later until the engine answers GD_ERR_OP_END or 20
			// steps have run; an engine that never ends stops after the step it sees as 19, about
			// 1.9 s in. At the end the map control state is reset, the busy flag cleared and the
			// map-operate listeners told. Without a change running it returns GD_ERR_OP_CANCELED.
			GStatus status;
			if (mSetModelParam.isChangingMapViewMode == false) {
				status = GStatus.GD_ERR_OP_CANCELED;
			} else {
				int currentTimer = 0;

				currentTimer = (int) SystemClock
						.elapsedRealtime();

				int mhMapView = mSetModelParam.hMapView;

				status = NativeNaviMid.GDMID_SetMapViewMode(mhMapView, mSetModelParam.eGSetMapViewMode, mSetModelParam.eMapViewMode, mSetModelParam.nModeCount, currentTimer);
				// Counted after the call, so the engine sees 0 on the first step, 1 on the second,
				// and so on.
				mSetModelParam.nModeCount++;
				Logger.LOG_D("setMapViewMode :status =" + status + ",nModeCount:" + mSetModelParam.nModeCount);
				refreshMapView();
				// Any status other than GD_ERR_OP_END keeps the animation going, errors included,
				// until the step cap.
				if (status != GStatus.GD_ERR_OP_END && mSetModelParam.nModeCount < 20) {
					mMapViewModelFreshHandler.postDelayed(mGMapModeTimerProc, 100L);
				} else {
					NativeNaviMid.GDMID_ResetMapCtrlParam();
					mSetModelParam.isChangingMapViewMode = false;
					NaviBLImpl.this.onSetMapViewModeEnd(mhMapView);
				}
			}
			return status;
		}

		/**
		 * Asks the engine for the view's info and returns its type, or null when the engine has no
		 * info for the handle.
		 */
		private GMapViewType getMapViewType(int hMapView) {
			GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
			NaviBLImpl.this.GDBL_GetMapViewInfo(hMapView, mapViewInfo);
			return mapViewInfo[0] != null ? mapViewInfo[0].eViewType : null;
		}

		/** 刷新地图数据，让mapCtrl拿到最新的数据 */
		private GStatus updateMapView(int hMapView, GMapViewType eViewType) {
			// Draws in two phases, pre-draw then draw, and for the main view, the journey demo
			// view or the handle that is currently the main view also draws the cross-zoom view
			// with handle 0. The draw callback brackets all of this. A null type, a missing
			// callback or no created view returns GD_ERR_FAILED before the callback hears the
			// begin value.
			GMapViewType mapViewType = getMapViewType(hMapView);
			Logger.LOG_D("[jsmith]updateMapView hMapView :" + hMapView + ",mMapViewType = " + eViewType + ",hMapViewType:" + mapViewType + ",isSame:" + ((eViewType == mapViewType) ? true : false));

			GStatus status = GStatus.GD_ERR_FAILED;
			if (eViewType == null) {
				Logger.LOG_D("updateMapView fial! mMapViewType is null");
				return status;
			}

			if (null == NaviBLImpl.this.pDrawMapCB) {
				Logger.LOG_E("updateMapView  pDrawMapCB null");
				status = GStatus.GD_ERR_FAILED;
				return status;
			}

			if (!NaviBLImpl.this.isViewCreated) {
				status = GStatus.GD_ERR_FAILED;
				return status;
			}

			if (null != NaviBLImpl.this.pDrawMapCB)
				NaviBLImpl.this.pDrawMapCB.pfnGDrawMapCallback(GMAP_DRAWMAP_BEGIN);

			status = NativeNaviMid.GDMID_PreDrawMapView(hMapView, eViewType);

			if (status == GStatus.GD_ERR_OK) {
				status = NativeNaviMid.GDMID_DrawMapView(hMapView, eViewType);
			}

			if (status == GStatus.GD_ERR_OK) {
				int[] mainMapViewHandle = new int[1];
				NaviBLImpl.this.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, mainMapViewHandle);
				if (eViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN || eViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEY_DEMO || (mainMapViewHandle[0] != 0 && hMapView == mainMapViewHandle[0])) {
					status = NativeNaviMid.GDMID_PreDrawMapView(0, GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
					if (status == GStatus.GD_ERR_OK) {
						status = NativeNaviMid.GDMID_DrawMapView(0, GMapViewType.GMAP_VIEW_TYPE_CROSSZOOM);
					}
				}
			}

			if (null != NaviBLImpl.this.pDrawMapCB)
				NaviBLImpl.this.pDrawMapCB.pfnGDrawMapCallback(GMAP_DRAWMAP_END);
			return status;
		}

		/**
		 * Stops the redraw timer and any mode animation; isChangingMapViewMode is left as it is
		 * until startUp clears it.
		 */
		public void cleanUp() {
			mMapViewFreshHandler.removeCallbacksAndMessages(null);
			mMapViewModelFreshHandler.removeCallbacksAndMessages(null);
		}

		/**
		 * Called by Locker for the map-data lock that run asks for every 113 ms. Refused, it only
		 * logs. Granted, it pushes the GPS car position; if the engine reports a change, it
		 * updates the guide road, checks for deviation while course checking is on and redraws
		 * while refreshing is on. Only the granted branch gives the lock back at the end.
		 */
		@Override
		public void onLock(Locker.LockType lockType, boolean isLock) {
			Logger.LOG_D("[NaviBLImple] lockType : " + lockType + ", isLock: " + isLock);
			if (!isLock) {
				Logger.LOG_E("[GMap] update MapView fail ,for has bean locked!lockType :" + lockType);
			} else {
				Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc start ");

				int isCarLocationChanged = NativeNaviMid.GDMID_SetGpsCarLoc((int) SystemClock.elapsedRealtime());

				Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc isCarLocationChanged=" + isCarLocationChanged);
				// Only 1 counts as a change; any other value skips the road update, the deviation
				// check and the redraw.
				if (1 == isCarLocationChanged) {
					NaviBLImpl.this.GDBL_UpdateGuideRoadId();

					// 偏航后重新规划路径
					if (NaviBLImpl.this.isCheckCourse() && NativeNaviMid.native_GDMID_CheckDeviate()) {
						DrivingRecordLogic.getInstance().recordYaw();
						Log.d("autonavi_jsmith", Logger.getNow() + " [NaviBLImpl]GDMID_CheckDeviate !");
						Locker locker = Locker.shareInstance();
						if (locker != null) {
							// Skipped while a calculation or search holds the route lock, so a
							// deviation seen on several ticks does not stack up recalculations.
							if (!locker.isLock(Locker.LockType.LOCK_CALCULATE_ROUTE)) {
								NaviBLImpl.this.onDeviate();
								NaviBLImpl.this.mRoute.startRouteCalculation(GCalRouteType.GROU_CAL_RECAL);
							}
						}
					}
					if (NaviBLImpl.this.isReFresh()) {
						refreshMapView();
					}
				}
				Logger.LOG_D("[NaviLogicImpl]jsmith Update GPS CarLoc end ");

				Locker locker = Locker.shareInstance();
				if (locker != null) {
					locker.unlock(lockType, NaviBLImpl.this.mOnUnLocker);
				}
			}
		}

		/**
		 * 刷新地图
		 */
		public GStatus refreshMapView() {
			// Redraws the current type at whatever handle the engine reports for it now;
			// GD_ERR_FAILED before any type was shown.
			GStatus status;
			if (null == mCurrentMapViewType) {
				Logger.LOG_D("refreshMapView currentMapViewType not init");
				status = GStatus.GD_ERR_FAILED;
			} else {
				int[] mapViewHandle = new int[1];
				NaviBLImpl.this.GDBL_GetMapViewHandle(mCurrentMapViewType, mapViewHandle);
				status = refreshMapView(mapViewHandle[0], mCurrentMapViewType);
			}
			return status;
		}

		/**
		 * 刷新地图
		 */
		public GStatus refreshMapView(int hMapView) {
			// Asks the engine what type the handle is and redraws it as that; a handle the engine
			// does not know fails.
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
			// Records eViewType as current even when no draw happens, and returns GD_ERR_OK
			// whenever a draw callback exists, whatever updateMapView reports.
			this.mCurrentMapViewType = eViewType;
			GStatus status;
			if (null == NaviBLImpl.this.pDrawMapCB) {
				Logger.LOG_E("[GMap] refreshMapView fail pDrawMapCB is null");
				status = GStatus.GD_ERR_FAILED;
			} else {
				updateMapView(hMapView, mCurrentMapViewType);
				status = GStatus.GD_ERR_OK;
			}
			return status;
		}

		/** 地图重绘的定时器 */
		@Override
		public void run() {
			// Asks for the map-data lock so the GPS update runs in onLock, then posts itself
			// again, so the timer keeps running whether the lock is granted, refused or the Locker
			// is gone.
			Locker locker = Locker.shareInstance();
			if (locker != null) {
				locker.lock(Locker.LockType.LOCK_UPDATA_MAP_DATAS, "UpdateMapData", this);
			}

			mMapViewFreshHandler.postDelayed(this, GMAP_FRESH_FREQUENCY);
		}

		/** 缩放地图 */
		public GStatus setMapViewMode(int hMapView, GSetMapViewMode eGSetMapViewMode, GMapViewMode eMapViewMode, boolean isHighSpeed) {
			// Starts one mode animation unless one is running, in which case it returns
			// GD_ERR_RUNNING. isHighSpeed raises the frame setting from 1 to 10; the map control
			// state is reset and the first step runs at once on the caller's thread, its status
			// returned.
			Logger.LOG_D("GDBL_SetMapViewMode isChangeing:" + mSetModelParam.isChangingMapViewMode);
			GStatus status;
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
				NaviBLImpl.this.GDMID_SetDynamicFrameMax(n, 1);

				NativeNaviMid.GDMID_ResetMapCtrlParam();

				status = freshMapViewMode();
			}
			return status;
		}

		/**
		 * 显示某个地图视图
		 */
		public GStatus showMapView(GMapViewType eMapViewType, int scale, int xOfs, int yOfs) {
			// Sets the current type first, then applies per-type flags: main turns refresh and
			// course checking on; whole and multi-whole turn both off and pause the demo; journey
			// points turn both off and return early if the engine refuses the view; maneuver point
			// turns only course checking off and ignores the engine's answer. Other types go
			// straight to the redraw. Listeners are told only after a successful redraw and handle
			// lookup.
			Log.d("autonavi_jsmith", "showMapView " + eMapViewType);
			GStatus status;
			int mapViewHandle[] = new int[1];

			this.mCurrentMapViewType = eMapViewType;

			if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MAIN) {// 主视图
				NaviBLImpl.this.setReFresh(true);
				NaviBLImpl.this.setCheckCourse(true);

			} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_WHOLE) {
				NaviBLImpl.this.setReFresh(false);
				NaviBLImpl.this.setCheckCourse(false);
				NaviBLImpl.this.mDemo.pauseDemo();

			} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE) {// 全景地图
				NaviBLImpl.this.setReFresh(false);
				NaviBLImpl.this.setCheckCourse(false);
				NaviBLImpl.this.mDemo.pauseDemo();

			} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_JOURNEYPOINTS) {// 途经点
				NaviBLImpl.this.setReFresh(false);
				NaviBLImpl.this.setCheckCourse(false);
				status = NativeNaviMid.GDMID_ShowMapView(eMapViewType, scale, xOfs, yOfs);
				if (GStatus.GD_ERR_OK != status)
					return status;
			} else if (eMapViewType == GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT) {// 诱导点
				NaviBLImpl.this.setCheckCourse(false);
				NativeNaviMid.GDMID_ShowMapView(eMapViewType, scale, xOfs, yOfs);
				status = GStatus.GD_ERR_OK;
			}
			// Redraws with handle 0 and the type just recorded.
			status = this.refreshMapView(0, this.mCurrentMapViewType);

			if (status == GStatus.GD_ERR_OK) {
				if (NaviBLImpl.this.GDBL_GetMapViewHandle(eMapViewType, mapViewHandle) == GStatus.GD_ERR_OK)
					NaviBLImpl.this.onShowMapViewEnd(mapViewHandle[0], eMapViewType);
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
			// Starts the redraw timer on the main looper and clears a mode-change flag that an
			// earlier run may have left set.
			mMapViewFreshHandler.post(this);
			mSetModelParam.isChangingMapViewMode = false;
		}

		/** State of one animated map-mode change. */
		private class SetModelParam {
			/**
			 * Busy flag; while set, setMapViewMode returns GD_ERR_RUNNING.
			 */
			boolean isChangingMapViewMode;
			int hMapView;
			GSetMapViewMode eGSetMapViewMode;
			GMapViewMode eMapViewMode;
			/**
			 * Steps done so far in the current change; freshMapViewMode stops at 20.
			 */
			int nModeCount;
		}

		/** One step of the animated map-mode change. */
		private class GMapModeTimerProc implements Runnable {
			@Override
			public void run() {
				freshMapViewMode();
			}
		}

	}

	/**
	 * Simulated drive: a main-thread timer that fires every 100 ms and steps the engine while
	 * bDemoing is set.
	 */
	class Demo implements Runnable {
		private static final int DEMO_TIME_OUT = 100;
		private boolean bDemoing;
		private Handler mainHandler;

		Demo() {
			bDemoing = false;
			mainHandler = new Handler(Looper.getMainLooper());
		}

		/**
		 * The timer is posted only when the engine starts the demo.
		 */
		public GStatus startDemo() {
			GStatus status = NativeNaviMid.GDMID_StartDemo();

			if (status == GStatus.GD_ERR_OK) {
				bDemoing = true;
				mainHandler.post(this);
			}
			return status;
		}

		/**
		 * Nothing is posted here; the timer from startDemo keeps firing through a pause and picks
		 * the flag up on its next tick. The engine gets the current uptime to resume from.
		 */
		public GStatus continueDemo() {
			bDemoing = true;
			return NativeNaviMid.GDMID_ContinueDemo((int) SystemClock.elapsedRealtime());
		}

		/**
		 * Pausing is Java-side only: the flag stops engine steps while the timer keeps firing, and
		 * the engine is not told.
		 */
		public GStatus pauseDemo() {
			bDemoing = false;
			return GStatus.GD_ERR_OK;
		}

		/**
		 * Removes the timer, so after this only startDemo brings stepping back; route calculation
		 * and GDBL_Cleanup both come through here.
		 */
		public GStatus stopDemo() {
			mainHandler.removeCallbacksAndMessages(null);
			bDemoing = false;
			return NativeNaviMid.GDMID_StopDemo();
		}

		/** 模拟导航的定时器，暂停时仍继续调度 */
		@Override
		public void run() {

			if (bDemoing) {
				// A step redraws and moves the map center only on GD_ERR_OK, while the demo
				// listener hears every status.
				GStatus status = NativeNaviMid.GDMID_Demoing((int) SystemClock.elapsedRealtime());
				if (Logger.LOG) {
					Logger.LOG_D("NaviBLImpl demo GDMID_Demoing:" + status);
				}
				if (status == GStatus.GD_ERR_OK) {
					NaviBLImpl.this.mMap.refreshMapView();
					MapCenterObserver.getInstance().updateMapCenter();
				}
				if (NaviBLImpl.this.mGDemoCallback != null) {
					NaviBLImpl.this.mGDemoCallback.onDemoing(status);
				}
			}
			mainHandler.postDelayed(this, DEMO_TIME_OUT);
		}

	}

	/**
	 * Runs route calculation on the GDBL_Route thread behind the route lock and hands results back
	 * on the main thread; keeps the main guide route handle that startGuide uses.
	 */
	class Route {
		/**
		 * Number of slots in the handle array given to the engine for one calculation.
		 */
		final int MAX_ROUTES = 4;

		/**
		 * Worker handler, null before startUp and after cleanUp; the lock listener in
		 * startRouteCalculation checks it before posting.
		 */
		Handler routeHandler;
		private Handler mMainHandler;
		private boolean isStartUp;
		/**
		 * Handle of the route startGuide will guide; set by a successful calculation,
		 * guideTheRoute or changeGuideRoute.
		 */
		int mhMainGuideRoute;
		int[] phGuideRoute;
		/**
		 * This and bRecal are derived from the calculation type in startRouteCalculation and
		 * passed to the engine by RouteProcess.
		 */
		boolean bMultiRoute = false;
		/**
		 * Reported back to the route listeners together with the result.
		 */
		GCalRouteType euCalType;
		boolean bRecal = false;
		Runnable mRouteProcess;

		Route() {
			mRouteProcess = new RouteProcess();
		}

		/**
		 * 异步计算路径，结果在主线程中通知
		 * @param eCalcRouteType 具体参见GCalRouteType
		 */
		public GStatus startRouteCalculation(GCalRouteType eCalcRouteType) {

			// Single and multi set bRecal false, multi also asking for several routes;
			// recalculation, car-road change and traffic recalculation set bRecal true with one
			// route. Any other type logs and returns GD_ERR_FAILED before any state changes.
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.mkent", "【startRouteCalculation】");
			}

			Logger.LOG_E("[Route] startRouteCalculation !" + eCalcRouteType);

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


			// Stored before anything asynchronous starts, so a newer request replaces the type
			// that a still-pending older result reports.
			euCalType = eCalcRouteType;

			// A running demo is stopped, timer removed, before the car is bound to a road.
			NaviBLImpl.this.GDBL_StopDemo();
			// The road bind must succeed before the route lock is even requested.
			final GStatus roadStatus = GStatus.valueOf(NativeNaviMid.native_GDMID_BindRoad());
			if (roadStatus == GStatus.GD_ERR_OK) {
				locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "[Route] startRouteCalculation", new Locker.OnLockListener() {
					@Override
					public void onLock(Locker.LockType type, boolean isLock) {
						// Only a granted lock starts the calculation. A refused one means another
						// calculation or a search holds it, and this request is dropped.
						if (!isLock) {
							Logger.LOG_E("[Route] startRouteCalculation refused, lock is held: " + type);
						} else if (routeHandler != null) {
							routeHandler.post(mRouteProcess);
						} else {
							// Cleaned up while waiting for the lock: give it back.
							locker.unlock(type, NaviBLImpl.this.mOnUnLocker);
						}
					}
				});
				return GStatus.GD_ERR_OK;
			} else if (mMainHandler != null) {
				// A bind failure is reported to the route result listeners on the main thread; the
				// route lock was not taken here, so it is not released. The
				// method still returns GD_ERR_OK, so callers see the outcome only in that result.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						NaviBLImpl.this.onRouteCalculateResult(roadStatus, euCalType);
					}
				});
			}

			return GStatus.GD_ERR_OK;

		}

		/**
		 * Called on the route thread by RouteProcess and hops to the main thread. If cleanUp has
		 * already run, the result is dropped and the route lock is not released here.
		 */
		final void handleCalculateResult(final GStatus status, final int retCount) {

			Logger.LOG_D("【handleCalculateResult】" + status + ",num:" + retCount);

			if (mMainHandler == null) {
				Logger.LOG_E("[Route] cannnot handleCalculateResult for mMainHandler is null");
				return;
			}

			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// The route lock taken in startRouteCalculation is released here, once the
					// result is out.
					Locker locker = Locker.shareInstance();
					if (locker != null) {
						locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, NaviBLImpl.this.mOnUnLocker);
					}
					Logger.LOG_D("[Route] route result " + status + ", routes: " + retCount);
					NaviBLImpl.this.onRouteCalculateResult(status, euCalType);
				}
			});

		}

		/**
		 * 初始化
		 */
		public GStatus startUp() {
			// A second call while started does nothing; the first creates the GDBL_Route thread
			// with its handler and a main-looper handler.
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

		/**
		 * Quits the worker looper, dropping queued calculations, and nulls both handlers, so a
		 * later lock grant gives the lock straight back and a late result is dropped.
		 */
		public GStatus cleanUp() {
			if (isStartUp) {
				routeHandler.removeCallbacksAndMessages(null);
				routeHandler.getLooper().quit();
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
			// On success the handle becomes the main guide route for startGuide and the map is
			// redrawn.
			GStatus ret = NativeNaviMid.GDMID_GuideTheRoute(phGRout);
			if (ret == GStatus.GD_ERR_OK) {
				mhMainGuideRoute = phGRout;
				NaviBLImpl.this.mMap.refreshMapView();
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

			// Refused with GD_ERR_IN_PROCESS while a zoom is stepping; on success the new handle
			// becomes the main guide route and the map is redrawn.
			GStatus result;

			if (NaviBLImpl.this.mZoomViewOperator.isZooming()) {
				result = GStatus.GD_ERR_IN_PROCESS;
			} else {
				result = NativeNaviMid.GDMID_ChangeGuideRoute(hNewMainGuideRoute);
				if (result == GStatus.GD_ERR_OK) {
					mhMainGuideRoute = hNewMainGuideRoute;
					NaviBLImpl.this.mMap.refreshMapView();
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
			// The flag is handed through as is; GDBL_StopGuide calls it bReRoute.
			return GStatus.valueOf(NativeNaviMid.native_GDMID_StopGuide(isInit));
		}

		/**
		 * Runs on the GDBL_Route thread while the route lock is held: logs the journey points when
		 * logging is on, asks the engine for routes, keeps the first handle as the main route on
		 * success, and hands status and count to handleCalculateResult, which releases the lock on
		 * the main thread.
		 */
		class RouteProcess implements Runnable {
			@Override
			public void run() {
				Logger.LOG_D("StartRouteCalculation ");
				// One slot per journey point type, as many as GJOURNEY_MAX's ordinal.
				GPoi[] journeyPoint = new GPoi[GJourneyPointType.GJOURNEY_MAX.ordinal()];
				if (NaviBLImpl.this.GDBL_GetJourneyPoint(journeyPoint) == GStatus.GD_ERR_OK) {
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

				// A fresh array of MAX_ROUTES slots each run, for the engine to fill; the route
				// count comes back in pnRouteCount[0].
				Route.this.phGuideRoute = new int[Route.this.MAX_ROUTES];
				int[] pnRouteCount = new int[1];
				GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_StartRouteCalculation(Route.this.bMultiRoute, Route.this.phGuideRoute, pnRouteCount, Route.this.bRecal));
				if (Logger.LOG) {
					Logger.LOG_E("native_GDMID_StartRouteCalculation result : " + status);
				}

				if (status == GStatus.GD_ERR_OK) {
					// The first handle becomes the main guide route, e.g. the first of the
					// alternatives after a multi-route calculation.
					Route.this.mhMainGuideRoute = Route.this.phGuideRoute[0];
				}

				Route.this.handleCalculateResult(status, pnRouteCount[0]);
			}

		}

	}

	/**
	 * Steps a zoom on the main thread every 30 ms, up to 10 steps per run; a stepless zoom starts
	 * run after run until a stop request arrives.
	 */
	class ZoomViewOperator
	  implements Runnable
	{
	  private static final int MAP_ZOOM_CHANGE = 10;
	  private static final int MAP_ZOOM_TIMEOUT = 30;
	  /**
	   * Set by a STEPLESS_STOP request that arrives during a zoom; read only when a run finishes.
	   */
	  private boolean bStopZoom;
	  private GZoomLevel eLevel;
	  private int hMapView;
	  private boolean isZooming;
	  private Handler mainHandler;
	  /**
	   * Step cap per run, 10, set in the constructor.
	   */
	  private int nLevelChange;
	  private int nZoomCount;
	  private GSetMapViewLevel nZoomFlag;

	  ZoomViewOperator()
	  {
	    this.nLevelChange = 10;
	    this.isZooming = false;
	    this.mainHandler = new Handler(Looper.getMainLooper());
	  }

	  /**
	   * One zoom step. IN and STEPLESS_IN zoom in, OUT and STEPLESS_OUT zoom out, ANY zooms to
	   * eLevel; any other flag ends zooming without telling listeners. A run ends on
	   * GD_ERR_OP_END, GD_ERR_OP_CANCELED or its tenth step; a plain zoom that never reports the
	   * end takes 10 steps, about 270 ms, before onZoomEnd and the reset.
	   */
	  private void mapViewZoomProc()
	  {
	    GStatus initialStatus = GStatus.GD_ERR_OK;
	    int time = (int)SystemClock.elapsedRealtime();
	    Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc nZoomCount =" + this.nZoomCount + ",nZoomFlag=" + this.nZoomFlag + ",eLevel:" + this.eLevel);
	    GStatus status;
	    if ((this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_IN) || (this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN))
	    {
	      status = NativeNaviMid.GDMID_MapViewZoomIn(this.hMapView, this.nZoomCount, time);
	    }
	    else if ((this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_OUT) || (this.nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT))
	    {
	      status = NativeNaviMid.GDMID_MapViewZoomOut(this.hMapView, this.nZoomCount, time);
	    }
	    else
	    {
	      if (this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_ANY) {
	        this.isZooming = false;
	        return;
	      }
	      status = NativeNaviMid.GDMID_MapViewZoomTo(this.hMapView, this.eLevel.zoomValue, this.nZoomCount, time);
	    }
	    Logger.LOG_D("[ZoomViewOperator] mapViewZoomProc " + status);
	    // Counted after the call, so the engine sees 0 to 9 within one run.
	    this.nZoomCount += 1;
	    if ((status == GStatus.GD_ERR_OK) || (status == GStatus.GD_ERR_OP_END)) {
	      NaviBLImpl.this.mMap.refreshMapView();
	    }
	    if ((status != GStatus.GD_ERR_OP_END) && (status != GStatus.GD_ERR_OP_CANCELED) && (this.nZoomCount < this.nLevelChange))
	    {
	      // Next zoom step
	      this.mainHandler.postDelayed(this, 30L);
	    }
	    else
	    {
	      // Listeners hear onZoomEnd at the end of every run, once per run for a stepless zoom.
	      NaviBLImpl.this.onZoomEnd(this.hMapView);
	      this.nZoomCount = 0;
	      // Stepless zooming keeps going until it is stopped
	      if (((this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_IN) && (this.nZoomFlag != GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_OUT)) || (this.bStopZoom))
	      {
	        // Reset to the idle state; clearing isZooming lets the next zoomMapView start.
	        this.hMapView = 0;
	        this.eLevel = GZoomLevel.ZOOM_500_KM;
	        this.bStopZoom = true;
	        this.nZoomFlag = null;
	        this.isZooming = false;
	      }
	      else
	      {
	        this.mainHandler.postDelayed(this, 30L);
	      }
	    }
	  }

	  /**
	   * Only a non-zero elevation on a view other than whole or multi-whole reaches the engine,
	   * and only success there redraws and ends with onZoomEnd. Zero returns the info lookup's
	   * status, the two whole views return GD_ERR_OK without a change, and an unknown handle
	   * returns the lookup's status.
	   */
	  public GStatus adjustMapViewElevation(int hMapView, double elevation)
	  {
	    GStatus okStatus = GStatus.GD_ERR_OK;
	    GMapViewInfo[] infos = new GMapViewInfo[1];
	    GStatus status = NaviBLImpl.this.GDBL_GetMapViewInfo(hMapView, infos);
	    if (infos[0] != null)
	    {
	      GMapViewInfo info = infos[0];
	      // False for 0.0, -0.0 and NaN, true for every other value.
	      if ((elevation > 0.0D) || (elevation < 0.0D))
	      {
	        if ((info.eViewType != GMapViewType.GMAP_VIEW_TYPE_WHOLE) && (info.eViewType != GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE))
	        {
	          status = NativeNaviMid.GDMID_AdjustMapViewElevation(hMapView, elevation);
	          if (status == GStatus.GD_ERR_OK)
	          {
	            NaviBLImpl.this.mMap.refreshMapView(hMapView, info.eViewType);
	            NaviBLImpl.this.onZoomEnd(hMapView);
	          }
	        }
	        else
	        {
	          status = GStatus.GD_ERR_OK;
	        }
	      }
	    }
	    return status;
	  }

	  public boolean isZooming()
	  {
	    return this.isZooming;
	  }

	  public void run()
	  {
	    mapViewZoomProc();
	  }

	  /**
	   * While a zoom runs every request gets GD_ERR_RUNNING, and a STEPLESS_STOP among them sets
	   * bStopZoom, which ends a stepless zoom when its current run finishes. Otherwise the state
	   * is stored and the first step is posted, not run, so the caller gets GD_ERR_OK before any
	   * engine call. A STEPLESS_STOP with nothing zooming starts a run that ends at once.
	   */
	  public GStatus zoomMapView(int hMapView, GSetMapViewLevel nZoomFlag, GZoomLevel eLevel)
	  {
	    Logger.LOG_D("[ZoomViewOperator]zoomMapView hMapView =" + hMapView + ",euSetMapLevel=" + nZoomFlag + ",eLevel:" + eLevel);
	    GStatus status;
	    if (this.isZooming)
	    {
	      if (nZoomFlag == GSetMapViewLevel.GSETMAPVIEW_LEVEL_STEPLESS_STOP) {
	        this.bStopZoom = true;
	      }
	      status = GStatus.GD_ERR_RUNNING;
	    }
	    else
	    {
	      this.hMapView = hMapView;
	      this.nZoomFlag = nZoomFlag;
	      this.eLevel = eLevel;
	      this.nZoomCount = 0;
	      this.isZooming = true;
	      this.bStopZoom = false;
	      Logger.LOG_D("[ZoomViewOperator]zoomMapView nZoomCount =" + this.nZoomCount + ",nZoomFlag=" + this.nZoomFlag + ",eLevel:" + eLevel);
	      this.mainHandler.post(this);
	      status = GStatus.GD_ERR_OK;
	    }
	    return status;
	  }
	}

	/**
	 * POI search on the GDBL_Search thread behind the route lock, with a second pass as an address
	 * search when a name search finds five or fewer hits. Results and nearest-POI answers go to
	 * mPoiCallback on the main thread, and isSearch lets only one search or lookup run at a time.
	 */
	class Search
	  implements Runnable
	{
	  private static final short MAX_POI_RESULT_NUM = 200;
	  /**
	   * Busy flag shared by searches and nearest-POI lookups; set before the work starts and
	   * cleared when it ends or fails to start.
	   */
	  boolean isSearch = false;
	  private boolean isStartUp;
	  int listenerId;
	  private Handler mHandler;
	  private GLanguage mLanguage;
	  GPoiCallback mPoiCallback;
	  private GSearchCondition param;
	  Handler seachHandler = null;
	  /**
	   * Set to 100, the same value run sends as the message code and the main-thread handler's
	   * case checks.
	   */
	  private final int INIT_SEARCH_CONDITION;
	  /**
	   * Set on the main thread once the message sent by run is handled; run polls it before its
	   * second pass.
	   */
	  boolean isInitSearchConditionFinish;
	  /**
	   * Filled on the search thread by run and turned into an array on the main thread for the
	   * callback; startSearch clears it.
	   */
	  ArrayList<NaviPoi> resultList;

	  Search()
	  {
	    this.INIT_SEARCH_CONDITION = 100;
	    this.isInitSearchConditionFinish = false;
	    this.resultList = new ArrayList<NaviPoi>();
	  }

	  /**
	   * Asks for the route lock. A grant while the worker exists posts run, which gives the lock
	   * back when done; a grant after cleanUp gives it straight back; a refusal or a missing
	   * Locker only clears isSearch, and no callback is made.
	   */
	  final void doSearch()
	  {
	    final Locker locker = Locker.shareInstance();
	    if (locker != null) {
	      locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "Search Lock with CalculateRoute", new Locker.OnLockListener()
	      {
	        public void onLock(Locker.LockType type, boolean isLock)
	        {
	          // The search shares the route lock, so it never runs beside a route calculation.
	          if (isLock && Search.this.seachHandler != null) {
	            Search.this.seachHandler.post(Search.this);
	          } else {
	            Search.this.isSearch = false;
	            if (isLock) {
	              locker.unlock(type, NaviBLImpl.this.mOnUnLocker);
	            }
	          }
	        }
	      });
	    } else {
	      this.isSearch = false;
	    }
	  }

	  /**
	   * Fetches up to 200 results starting at index 0 from the last search; null when the fetch
	   * fails and also when the engine returns no array.
	   */
	  private GPoi[] getGPoiResult()
	  {
	    GGetPoiInput input = new GGetPoiInput((short)0, (short)200);
	    GPoiResult[] results = new GPoiResult[1];
	    GStatus status = NaviBLImpl.this.GDBL_GetPOIResult(input, results);
	    Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult : " + status);
	    GPoi[] pois = null;
	    if (status == GStatus.GD_ERR_OK)
	    {
	      if (results[0].pPOI == null) {
	        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result is null ");
	      } else {
	        Logger.LOG_D("autonavi70_hmi [PoiManager] getGPoiResult result  size:  " + results[0].pPOI.length);
	      }
	      pois = results[0].pPOI;
	    }
	    return pois;
	  }

	  /**
	   * Synchronous on the caller's thread: null when another search is running, the request fails
	   * or no POI is found. isSearch is held only for the call itself.
	   */
	  public NaviPoi GDBL_FindNearestPOI(GLanguage language, GCoord coord)
	  {
	    NaviPoi nearestPoi = null;
	    if (!this.isSearch)
	    {
	      this.isSearch = true;
	      GPoi[] pois = new GPoi[1];
	      if (NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y) == GStatus.GD_ERR_OK) {
	        NaviBLImpl.this.GDBL_GetNearestPOI(pois);
	      }
	      if (pois[0] != null) {
	        nearestPoi = NaviPoi.fromPoi(pois[0], language);
	      }
	      this.isSearch = false;
	    }
	    return nearestPoi;
	  }

	  /**
	   * Returns GD_ERR_RUNNING while busy. Otherwise the callback later gets POI_RESULT_NEAREST,
	   * the status of the request or of the fetch, at most one POI, and -1; isSearch is cleared on
	   * the main thread right after that callback.
	   */
	  public GStatus GDBL_RequestNearestPOI(final GLanguage language, final GCoord coord)
	  {
	    GStatus status;
	    if (this.isSearch)
	    {
	      status = GStatus.GD_ERR_RUNNING;
	    }
	    else
	    {
	      this.isSearch = true;
	      // Query on a worker thread and report the result on the main thread
	      new Thread()
	      {
	        public void run()
	        {
	          GPoi[] pois = new GPoi[1];
	          GStatus requestStatus = NativeNaviMid.GDMID_RequestNearestPOI(coord.x, coord.y);
	          final GStatus resultStatus = requestStatus == GStatus.GD_ERR_OK
	              ? NaviBLImpl.this.GDBL_GetNearestPOI(pois) : requestStatus;
	          // pois[0] stays null when the request fails, so the callback then gets null rather
	          // than an empty array.
	          final NaviPoi[] result = pois[0] != null ? new NaviPoi[] { NaviPoi.fromPoi(pois[0], language) } : null;
	          new Handler(Looper.getMainLooper()).post(new Runnable()
	          {
	            public void run()
	            {
	              if (Search.this.mPoiCallback != null) {
	                Search.this.mPoiCallback.GDBL_OnPoiResult(GPoiCallback.POI_RESULT_NEAREST, resultStatus, result, -1);
	              }
	              Search.this.isSearch = false;
	            }
	          });
	        }
	      }.start();
	      status = GStatus.GD_ERR_OK;
	    }
	    return status;
	  }

	  public GStatus GDBL_SetCallback(GPoiCallback mPoiCallback)
	  {
	    this.mPoiCallback = mPoiCallback;
	    return GStatus.GD_ERR_OK;
	  }

	  /**
	   * Removes queued searches and quits the thread; a lock grant that arrives later in doSearch
	   * finds no handler, clears isSearch and gives the lock back.
	   */
	  public GStatus cleanUp()
	  {
	    if (this.isStartUp)
	    {
	      this.seachHandler.removeCallbacksAndMessages(null);
	      this.seachHandler.getLooper().quit();
	      this.seachHandler = null;
	      this.isStartUp = false;
	    }
	    return GStatus.GD_ERR_OK;
	  }

	  /**
	   * Runs on the search thread holding the route lock. A name search with five or fewer
	   * results, e.g. 3, switches the condition to address, waits for the main thread to
	   * acknowledge message 100 and searches again into the same list; 6 results skip that. The
	   * status of the last pass goes to the callback with all collected results.
	   */
	  public void run()
	  {
	    GStatus status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
	    Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
	    if (status == GStatus.GD_ERR_OK)
	    {
	      GPoi[] pois = getGPoiResult();
	      if (pois != null)
	      {
	        int length = pois.length;
	        for (int i = 0; i < length; i++) {
	          this.resultList.add(NaviPoi.fromPoi(pois[i], this.mLanguage));
	        }
	      }
	    }
	    // Few hits by name: search the same keyword again as an address
	    if ((this.param.eSearchType == GSearchType.GSEARCH_TYPE_NAME) && (this.resultList.size() <= 5))
	    {
	      this.param.eSearchType = GSearchType.GSEARCH_TYPE_ADDRESS;
	      // The message carries the changed condition, though the main-thread handler only sets
	      // the finish flag.
	      Message message = this.mHandler.obtainMessage(100, this.param);
	      this.mHandler.sendMessage(message);
	      // Wait until the main thread has handled the changed condition
	      do
	      {
	        // Polls every 5 ms; an interrupt is printed and the wait carries on.
	        try
	        {
	          Thread.sleep(5L);
	        }
	        catch (InterruptedException e)
	        {
	          e.printStackTrace();
	        }
	      } while (!this.isInitSearchConditionFinish);
	      status = NativeNaviMid.GDMID_StartSearchPOI(this.param);
	      Logger.LOG_D("[Search]GDMID_StartSearchPOI :" + status + ",keyword:" + this.param.szKeyword);
	      if (status == GStatus.GD_ERR_OK)
	      {
	        GPoi[] pois = getGPoiResult();
	        if (pois != null)
	        {
	          int length = pois.length;
	          for (int i = 0; i < length; i++) {
	            this.resultList.add(NaviPoi.fromPoi(pois[i], this.mLanguage));
	          }
	        }
	      }
	    }
	    final GStatus finalStatus = status;
	    this.mHandler.post(new Runnable()
	    {
	      public void run()
	      {
	        if (Search.this.mPoiCallback != null) {
	          Search.this.mPoiCallback.GDBL_OnPoiResult(GPoiCallback.POI_RESULT_SEARCH, finalStatus, Search.this.resultList.toArray(new NaviPoi[Search.this.resultList.size()]), Search.this.listenerId);
	        }
	      }
	    });
	    // Cleared right after posting, so a new search may start before the callback for this one
	    // has run; the lock is given back last.
	    this.isSearch = false;
	    Locker locker = Locker.shareInstance();
	    if (locker != null) {
	      locker.unlock(Locker.LockType.LOCK_CALCULATE_ROUTE, NaviBLImpl.this.mOnUnLocker);
	    }
	  }

	  /**
	   * Refuses with GD_ERR_RUNNING while busy. Otherwise clears the results and the acknowledge
	   * flag, stores condition, language and listener id, and sets the condition in the engine on
	   * the caller's thread; only when that succeeds is the search queued behind the route lock,
	   * and a failure returns its status with isSearch cleared.
	   */
	  public GStatus startSearch(GSearchCondition param, GLanguage mLanguage, int listenerId)
	  {
	    GStatus status;
	    if (this.isSearch)
	    {
	      Logger.LOG_E("[Search]is searching return!!");
	      status = GStatus.GD_ERR_RUNNING;
	    }
	    else
	    {
	      this.mLanguage = mLanguage;
	      this.resultList.clear();
	      this.isInitSearchConditionFinish = false;
	      this.isSearch = true;
	      this.param = param;
	      this.listenerId = listenerId;
	      status = NativeNaviMid.GDMID_InitSearchCondition(param);
	      Logger.LOG_D("[Search]GDMID_InitSearchCondition :" + status + ",keyword:" + param.szKeyword);
	      if (status == GStatus.GD_ERR_OK) {
	        doSearch();
	      } else {
	        this.isSearch = false;
	      }
	    }
	    return status;
	  }

	  /**
	   * A second call while started does nothing; the first creates the GDBL_Search thread and a
	   * main-looper handler whose only job is to mark message 100 as handled.
	   */
	  public GStatus startUp()
	  {
	    GStatus status;
	    if (this.isStartUp)
	    {
	      status = GStatus.GD_ERR_OK;
	    }
	    else
	    {
	      this.isStartUp = true;
	      HandlerThread thread = new HandlerThread("GDBL_Search");
	      thread.start();
	      Looper looper = thread.getLooper();
	      this.seachHandler = new Handler(looper);
	      this.mHandler = new Handler(Looper.getMainLooper())
	      {
	        public void handleMessage(Message message)
	        {
	          switch (message.what)
	          {
	          case 100:
	            Search.this.isInitSearchConditionFinish = true;
	            break;
	          default:
	            break;
	          }
	        }
	      };
	      status = GStatus.GD_ERR_OK;
	    }
	    return status;
	  }
	}

	/**
	 * 授权: validates this device (its custom UUID if one is set, else its IMEI) with the engine.
	 */
	private class Register {
		private String mCustomUUID;

		/**
		 * A null or empty UUID makes isValidateUser fall back to the device id.
		 */
		GStatus setCustomUUID(String customUUID) {
			mCustomUUID = customUUID;
			return GStatus.GD_ERR_OK;
		}

		/**
		 * Sends the chosen id, the platform release string and a constant 0 to the engine.
		 */
		GStatus isValidateUser() {
			String user = mCustomUUID;
			if (user == null || user.length() == 0) {
				// mContext comes from GDBL_Startup, so validation needs Startup to have run first.
				user = getImei(mContext);
			}
			return GStatus.valueOf(NativeNaviMid.native_GDMID_IsValidateUser(user, Build.VERSION.RELEASE, 0));
		}
	}

	/**
	 * 路口放大图: steps the engine's cross view every 30 ms until it reports something other than
	 * GD_ERR_OK, then tells the listener.
	 */
	private class ShowRouteCross implements Runnable {
		private static final int CROSS_STEP_TIMEOUT = 30;
		private Handler mainHandler = new Handler(Looper.getMainLooper());
		private IShowCrossLogic.IShowCrossEndListener mListener;
		private int mViewIndex;
		private int mCrossIndex;
		private boolean bFull3D;
		private boolean bUpdated;
		/**
		 * Cleared when a step returns anything other than GD_ERR_OK, or directly by GDBL_Cleanup.
		 */
		private boolean isShowing;

		/**
		 * Returns GD_ERR_RUNNING while a cross view is stepping; otherwise stores the parameters
		 * and posts the first step, so the call returns before the engine is touched.
		 */
		GStatus ShowRouteCrossView(IShowCrossLogic.IShowCrossEndListener listener, int viewIndex, int crossIndex,
				int offset, boolean full3D, boolean updated) {
			if (isShowing) {
				return GStatus.GD_ERR_RUNNING;
			}
			mListener = listener;
			mViewIndex = viewIndex;
			mCrossIndex = crossIndex;
			bFull3D = full3D;
			bUpdated = updated;
			isShowing = true;
			mainHandler.post(this);
			return GStatus.GD_ERR_OK;
		}

		boolean isShowRouteCross() {
			return isShowing;
		}

		@Override
		public void run() {
			// The map is redrawn after every step, the last one included.
			GStatus status = NativeNaviMid.GDMID_ViewCross(mViewIndex, mCrossIndex, bFull3D, bUpdated);
			mMap.refreshMapView();
			if (status == GStatus.GD_ERR_OK) {
				mainHandler.postDelayed(this, CROSS_STEP_TIMEOUT);
			} else {
				isShowing = false;
				if (mListener != null) {
					mListener.showCrossEnd();
				}
			}
		}
	}

	/**
	 * 全览动画: steps the engine's dynamic view every 30 ms until GD_ERR_OP_END or a failure, then
	 * tells the view-to-overview listeners.
	 */
	private class ViewToOverView implements Runnable {
		private static final int VIEW_STEP_TIMEOUT = 30;
		private Handler mainHandler = new Handler(Looper.getMainLooper());
		private int hMapView;
		private int nOper;
		private GDynamicViewType eType;
		/**
		 * Step index, starting at 0 for each new run.
		 */
		private int nIndex;
		private boolean isRunning;

		/**
		 * Returns GD_ERR_RUNNING while a run is stepping; otherwise resets the index and posts the
		 * first step, returning before the engine is touched.
		 */
		GStatus dynamicView(int mapView, int oper, GDynamicViewType type) {
			if (isRunning) {
				return GStatus.GD_ERR_RUNNING;
			}
			hMapView = mapView;
			nOper = oper;
			eType = type;
			nIndex = 0;
			isRunning = true;
			mainHandler.post(this);
			return GStatus.GD_ERR_OK;
		}

		boolean isRunning() {
			return isRunning;
		}

		@Override
		public void run() {
			// nIndex++ passes the current index and then advances it, so the steps see 0, 1, 2 and
			// so on.
			GDynamicViewParams params = new GDynamicViewParams(eType.ordinal(), nIndex++,
					(int) SystemClock.elapsedRealtime());
			GStatus status = NativeNaviMid.GDMID_DynamicView(hMapView, nOper, params);
			mMap.refreshMapView();
			if (status == GStatus.GD_ERR_OK) {
				mainHandler.postDelayed(this, VIEW_STEP_TIMEOUT);
			} else {
				isRunning = false;
				for (IViewToOverviewCallback callback : new ArrayList<IViewToOverviewCallback>(mViewToOverviewCallbackList)) {
					callback.onViewToOverviewEnd();
				}
			}
		}
	}

	/**
	 * 实时交通: logs on to the traffic service at the address the engine names, downloads the
	 * traffic of the selected city and hands it to the engine, again at the engine's frequency.
	 * Results reach the GTmcCallback on the looper given to Startup.
	 */
	public class Tmc implements HttpHandler.Callback, Runnable {
		/**
		 * Request codes that tell the HTTP answers for login apart from those for updates.
		 */
		private static final int REQUEST_LOGIN = 1;
		private static final int REQUEST_UPDATE = 2;
		private Handler mHandler;
		private HttpHandler mHttpHandler;
		private INaviBL.GTmcCallback mCallback;
		/**
		 * Set when a login request goes out; cleared by a login network error, a rejected login
		 * answer or GDBL_Close, so GDBL_Open can try again.
		 */
		private boolean bOpen;
		/**
		 * Gate for GDBL_Update; set only by a login answer the engine accepts.
		 */
		private boolean bLogin;

		/**
		 * The handler and HTTP client are made before the support check, so they exist even when
		 * traffic is unsupported; GDBL_Open then refuses through its own support check.
		 */
		public GStatus Startup(Context context, Looper looper) {
			mHandler = new Handler(looper);
			mHttpHandler = new HttpHandler(this);
			if (!NativeNaviMid.GDMID_TMC_IsSupport()) {
				return GStatus.GD_ERR_NOT_SUPPORT;
			}
			return NativeNaviMid.GDMID_TMC_Prepare();
		}

		/**
		 * Stops the timed update and detaches this object from the HTTP client before the engine's
		 * traffic state is released.
		 */
		public GStatus Clearup() {
			GDBL_Close();
			if (mHttpHandler != null) {
				mHttpHandler.setCallback(null);
			}
			return NativeNaviMid.GDMID_TMC_Release();
		}

		public GStatus GDBL_SetCallback(INaviBL.GTmcCallback callback) {
			mCallback = callback;
			return GStatus.GD_ERR_OK;
		}

		/**
		 * Gets the login address from the engine and sends the login request; the answer reaches
		 * onResponse, which starts the first update on success. A second call while open returns
		 * GD_ERR_OK without logging in again.
		 */
		public GStatus GDBL_Open() {
			if (mHttpHandler == null || !NativeNaviMid.GDMID_TMC_IsSupport()) {
				return GStatus.GD_ERR_NOT_SUPPORT;
			}
			if (bOpen) {
				return GStatus.GD_ERR_OK;
			}
			String[] url = new String[1];
			GStatus status = NativeNaviMid.GDMID_TMC_GetLoginSubUrl(new RTLogon(), url);
			if (status == GStatus.GD_ERR_OK) {
				bOpen = true;
				mHttpHandler.sendRequest(HttpHandler.RESPONSE_TYPE_STREAM, url[0], REQUEST_LOGIN);
			}
			return status;
		}

		/**
		 * Removes only the pending timed update and clears both flags.
		 */
		public GStatus GDBL_Close() {
			bOpen = false;
			bLogin = false;
			if (mHandler != null) {
				mHandler.removeCallbacks(this);
			}
			return GStatus.GD_ERR_OK;
		}

		public GStatus GDBL_SelectCity(int adCode) {
			return NativeNaviMid.GDMID_TMC_SelectCity(new int[] { adCode });
		}

		/**
		 * Needs an accepted login, else GD_ERR_NOT_START; asks the engine for the download address
		 * and sends the request, whose answer is parsed in onResponse.
		 */
		public GStatus GDBL_Update() {
			if (!bLogin) {
				return GStatus.GD_ERR_NOT_START;
			}
			String[] url = new String[1];
			GStatus status = NativeNaviMid.GDMID_TMC_GetDownloadSubUrl(0, true, url);
			if (status == GStatus.GD_ERR_OK) {
				mHttpHandler.sendRequest(HttpHandler.RESPONSE_TYPE_STREAM, url[0], REQUEST_UPDATE);
			}
			return status;
		}

		/** The next timed update. */
		@Override
		public void run() {
			GDBL_Update();
		}

		/**
		 * Drops r when Startup never made the handler.
		 */
		private void post(Runnable r) {
			if (mHandler != null) {
				mHandler.post(r);
			}
		}

		/**
		 * Moves to the Tmc looper; a login error clears bOpen so GDBL_Open can retry, even when no
		 * callback is set.
		 */
		@Override
		public void onError(final int requestCode, final int errType) {
			post(new Runnable() {
				@Override
				public void run() {
					if (requestCode == REQUEST_LOGIN) {
						bOpen = false;
					}
					if (mCallback == null) {
						return;
					}
					if (requestCode == REQUEST_LOGIN) {
						mCallback.onLoginNetError(errType);
					} else {
						mCallback.onUpdateNetError(errType);
					}
				}
			});
		}

		@Override
		public void onResponseFailed(int requestCode, int errCode) {
			onError(requestCode, errCode);
		}

		@Override
		public void onResponse(int requestCode, String responseString) {
		}

		/**
		 * Reads the whole stream in 1 KB chunks on the thread HttpHandler calls this on, then
		 * handles it on the Tmc looper. An accepted login answer starts the first update and a
		 * rejected one clears bOpen. A parsed update schedules the next after the engine's
		 * frequency in seconds, e.g. 120 becomes 120000 ms; a frequency of 0 or a failed lookup
		 * leaves no timer.
		 */
		@Override
		public void onResponse(final int requestCode, InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// read returns -1 at the end of the stream; the > 0 test also stops on a read of zero
			// bytes.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			final byte[] data = out.toByteArray();
			post(new Runnable() {
				@Override
				public void run() {
					if (requestCode == REQUEST_LOGIN) {
						bLogin = NativeNaviMid.GDMID_TMC_CheckLoginData(data, data.length) == GStatus.GD_ERR_OK;
						if (!bLogin) {
							bOpen = false;
							if (mCallback != null) {
								mCallback.onLoginFailed();
							}
						} else {
							GDBL_Update();
						}
					} else if (NativeNaviMid.GDMID_TMC_ParseDownloadedData(data, data.length) == GStatus.GD_ERR_OK) {
						int[] frequency = new int[1];
						// Timed updates keep themselves going: each parsed answer posts the next
						// run, which calls GDBL_Update again.
						if (NativeNaviMid.GDMID_TMC_GetFrequency(frequency) == GStatus.GD_ERR_OK && frequency[0] > 0) {
							mHandler.postDelayed(Tmc.this, frequency[0] * 1000L);
						}
						if (mCallback != null) {
							mCallback.onUpdateSuccess();
						}
					} else if (mCallback != null) {
						mCallback.onUpdateFailed();
					}
				}
			});
		}
	}

	/**
	 * Told when a lock of this engine is given back.
	 */
	private static class LockerOnUnLocker implements Locker.OnUnLockListener {
		@Override
		public void onUnLock(Locker.LockType type) {
			Logger.LOG_D("[NaviBLImpl] unlock " + type);
		}
	}
}
