package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IShowCrossLogic;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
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
	 * The helper modules get this instance at construction, so they exist before GDBL_Startup.
	 * Their startUp and cleanUp calls are driven from GDBL_Startup and GDBL_Cleanup.
	 */
	NaviBLImpl$GMap mMap = new NaviBLImpl$GMap(this);
	private NaviBLImpl$Register mRegister = new NaviBLImpl$Register(this);
	NaviBLImpl$ZoomViewOperator mZoomViewOperator = new NaviBLImpl$ZoomViewOperator(this);
	private NaviBLImpl$ShowRouteCross mShowRouteCross = new NaviBLImpl$ShowRouteCross(this);
	private NaviBLImpl$ViewToOverView mViewOverView = new NaviBLImpl$ViewToOverView(this);
	NaviBLImpl$Route mRoute = new NaviBLImpl$Route(this);
	NaviBLImpl$Demo mDemo = new NaviBLImpl$Demo(this);
	private NaviBLImpl$Search mSearch = new NaviBLImpl$Search(this);
	private NaviBLImpl$Tmc mTmc = new NaviBLImpl$Tmc(this);
	/**
	 * Created in GDBL_Startup and cleared in GDBL_Cleanup. While it is null, onDeviate posts
	 * nothing.
	 */
	private Handler mMainHandler = null;
	
	private Context mContext;
	private File gpsLogFile;
	private boolean bReFresh = true;
	private boolean bCheckCourse = true;
	private boolean bDump;
	private List<INaviBL.IMapOperateCallback> mMapOperateCallbackList = new ArrayList<INaviBL.IMapOperateCallback>();
	List<INaviBL.IDeviateCallback> mDeviateCallbackList = new ArrayList<INaviBL.IDeviateCallback>();
	private List<INaviBL.IRouteResultCallback> mRouteResultCallbackList = new ArrayList<INaviBL.IRouteResultCallback>();
	List<INaviBL.IViewToOverviewCallback> mViewToOverviewCallbackList = new ArrayList<INaviBL.IViewToOverviewCallback>();
	INaviBL.IGDemoCallback mGDemoCallback;
	IGDrawMapCallback pDrawMapCB;
	String configIniPath;
	/**
	 * True only between a successful GDBL_CreateView and the next GDBL_DestroyView.
	 */
	boolean isViewCreated = false;
	
	private String getHardwareSerial() {  
        String phoneInfo = null;  
  
        // Build.SERIAL is read only from SDK level 9 on. NoSuchFieldError is caught so a build
        // without the field yields null instead of crashing.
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
	 * Tries the telephony device id first, then the hardware serial, then the Wi-Fi MAC, and
	 * finally a fixed literal, so the result is never null or empty.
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
	 * Returns null when there is no Wi-Fi service or no connection info.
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
        	// Colons are removed, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        	return mac.trim().replaceAll(":", "");
        }
        return mac;
	}

	/**
	 * Unlike the other notify methods, deviation events are posted to the main looper, so
	 * listeners run on the UI thread. Nothing is delivered while mMainHandler is null, which is
	 * before GDBL_Startup or after GDBL_Cleanup.
	 */
	final void onDeviate() {
		if ( mMainHandler != null ){
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					Iterator<IDeviateCallback> localIterator = mDeviateCallbackList.iterator();
					while (localIterator.hasNext()) {
	                     localIterator.next().onDeviate();
					}
					
				}
			});
		}

	}
	
	/**
	 * Listeners run synchronously on the caller's thread. A listener that adds or removes a
	 * listener of the same kind during dispatch makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	final void onRouteCalculateResult(GStatus paramGStatus, GCalRouteType paramGCalRouteType) {
		Iterator<IRouteResultCallback> iter = mRouteResultCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((IRouteResultCallback) iter.next()).GDBL_OnRouteCalculateResult(paramGStatus, paramGCalRouteType);
		}
	}

	/**
	 * Same synchronous dispatch rule as onRouteCalculateResult: listeners must not change
	 * mMapOperateCallbackList while it is being iterated.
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

	final void onShowMapViewEnd(int hMapView, GMapViewType paramGMapViewType) {
		Iterator<INaviBL.IMapOperateCallback> iter = mMapOperateCallbackList.iterator();
		while (true) {
			if (!iter.hasNext()) {
				return;
			}
			((INaviBL.IMapOperateCallback) iter.next()).onShowMapViewEnd(hMapView, paramGMapViewType);
		}
	}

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
	public GStatus GDBL_AddDetourRoad(GDetourRoadInfo paramGDetourRoadInfo) {
		return NativeNaviMid.GDMID_AddDetourRoad(paramGDetourRoadInfo);
	}

	@Override
	public GStatus GDBL_AddJourneyPoint(GJourneyPointType
			paramGJourneyPointType, GPoi paramGPoi) {
		if (Logger.LOG){
			Logger.LOG_D("GDBL_AddJourneyPoint " + paramGJourneyPointType);
		}
		
		// Journey points are always added with the recommended route option.
		return NativeNaviMid.GDMID_AddJourneyPoint(paramGJourneyPointType,
				paramGPoi, GRouteOption.GROUTE_OPTION_RECOMMAND.ordinal());
	}

	@Override
	public GStatus GDBL_AddUserSafeInfo(GUserSafeInfo paramGUserSafeInfo) {
		return NativeNaviMid.GDMID_AddUserSafeInfo(paramGUserSafeInfo);
	}

	@Override
	public GStatus GDBL_AdjustCar(int carID, GCoord paramGCoord) {
		return NativeNaviMid.GDMID_AdjustCar(carID, paramGCoord, 0);
	}

	@Override
	public GStatus GDBL_AdjustMapViewElevation(int nMapViewHandle, double elev) {
		return mZoomViewOperator.adjustMapViewElevation(nMapViewHandle, elev);
	}

	@Override
	public GStatus GDBL_CalcDistance(GCoord startPos, GCoord endPos, int[] distance) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_CalcDistance(startPos.x, startPos.y,
			endPos.x, endPos.y, distance));
	}

	@Override
	public GStatus GDBL_ChangeCarRoad(GObjectId paramGObjectId) {
		return mRoute.changeCarRoad(paramGObjectId);
	}

	@Override
	public GStatus GDBL_ChangeGuideRoute(int guideRouteID) {
		return mRoute.changeGuideRoute(guideRouteID);
	}

	/**
	 * Teardown order: drop the Locker instance, clean up the helper modules, drop listeners and
	 * the sound callback, then cancel pending main-thread work. Native cleanup runs last, so
	 * nothing in Java still calls into a released engine.
	 */
	@Override
	public GStatus GDBL_Cleanup() {	
		
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_Cleanup " + this);			
		
		Locker.destroyInstance();
		
		mMap.cleanUp();
		mRoute.cleanUp();
		mSearch.cleanUp();
		mTmc.Clearup();
	
		mDeviateCallbackList.clear();
		mMapOperateCallbackList.clear();
		mRouteResultCallbackList.clear();
		mGDemoCallback = null;
		NativeNaviMid.GDMID_SetSoundCallback(null);
	
		// Removing all callbacks and messages discards any onDeviate dispatch that is still
		// queued. Clearing the handler makes later onDeviate calls do nothing until the next
		// GDBL_Startup.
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
			GSafeCategory paramGSafeCategory) {
		return NativeNaviMid.GDMID_ClearUserSafeInfo(paramGSafeCategory);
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
			GCoordConvert paramGCoordConvert,
			GFCoord paramGFCoord, GCoord paramGCoord) {
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		Object tmpCoord[] = new Object[1];

		// Both coordinate objects are sent to native whatever the direction, so neither may be
		// null.
		status = GStatus.valueOf(NativeNaviMid.native_GDMID_CoordConvert(
				mapViewHandle, paramGCoordConvert.nativeValue, paramGFCoord.x,
				paramGFCoord.y, paramGCoord.x, paramGCoord.y, tmpCoord));
		// On success only one object is overwritten. GCC_GEO_TO_SCR writes the result into
		// paramGFCoord, and every other direction writes into paramGCoord. On failure both are
		// left as they were.
		if (status == GStatus.GD_ERR_OK) {
			if (paramGCoordConvert == GCoordConvert.GCC_GEO_TO_SCR) {
				paramGFCoord.x = ((GFCoord)tmpCoord[0]).x;
				paramGFCoord.y = ((GFCoord)tmpCoord[0]).y;
			} else {
				paramGCoord.x = ((GCoord)tmpCoord[0]).x;
				paramGCoord.y = ((GCoord)tmpCoord[0]).y;				
			}
		}

		return status;		
	}

	@Override
	public GStatus GDBL_CreateView() {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_CreateView " + this + ",isViewCreated:" + isViewCreated);		
	
		// isViewCreated is set only on success. GDBL_GetImage and GDBL_RefreshMapView(boolean)
		// refuse to run until it is set.
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_CreateView());
		if (status == GStatus.GD_ERR_OK) {
			isViewCreated = true;
		}
		
		return status;
	}

	@Override
	public GStatus GDBL_DelJourneyPoint(GJourneyPointType paramGJourneyPointType) {
		
		if (Logger.LOG) {
			Logger.LOG_D("GDBL_DelJourneyPoint " + paramGJourneyPointType);
		}
		
		return NativeNaviMid.GDMID_DelJourneyPoint(paramGJourneyPointType);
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
	public GStatus GDBL_DeleteCityDB(int adCode, GDbType paramGDbType) {
		return NativeNaviMid.GDMID_DeleteCityDB(adCode, paramGDbType);
	}

	/**
	 * Safe to call more than once. A second call, or a call without a successful GDBL_CreateView,
	 * returns OK and does not touch native code.
	 */
	@Override
	public GStatus GDBL_DestroyView() {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_DestroyView " + this + ",isViewCreated:" + isViewCreated);		
		
		GStatus status = GStatus.GD_ERR_OK;
		
		if (!isViewCreated) {
			return status;
		}
		
		isViewCreated = false;
		
		// The draw callback is cleared before the native view is destroyed, so the Java side no
		// longer holds it once the view is gone.
		GDBL_SetDrawMapCB(null);
		status = GStatus.valueOf(NativeNaviMid.native_GDMID_DestroyView());
		
		return status;	
	}

	@Override
	public GStatus GDBL_DumpNMEA(boolean paramBoolean) {
		GStatus status = GStatus.GD_ERR_OK;

		// Does nothing when the requested state equals the current one. Each real change, on or
		// off, picks a fresh log file name.
		if (bDump == paramBoolean) {
			return status;
		}			
		
		bDump = paramBoolean;
		
		// If GDBL_SetAppPath has not been called, configIniPath is null and string concatenation
		// yields the relative path "null/gpslog".
		File localObject1 = new File(this.configIniPath + "/gpslog");
		if (!localObject1.exists()) {
			localObject1.mkdirs();
		}
		// The file name is the local time to the millisecond plus ".loc", 17 digits in all. Only
		// the directory is created here; the file itself is not.
		DateFormat loc = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		gpsLogFile = new File(localObject1.getAbsolutePath(), loc.format(new Date()) + ".loc");
		
		return status;		
	}

	@Override
	public GStatus GDBL_DynamicView(int mapView, int oper,
			GDynamicViewType dynamicViewType, boolean paramBoolean)
	{
		GStatus status = GStatus.GD_ERR_FAILED;
		if (paramBoolean) {
			status = mViewOverView.dynamicView(mapView, oper, dynamicViewType);
		} else {
			// 动画时先不刷新
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 0);

			// elapsedRealtime is in milliseconds and the cast keeps only the low 32 bits. The
			// value therefore wraps negative after 2^31 ms, about 24.8 days of uptime.
			int now = (int) SystemClock.elapsedRealtime();
			GDynamicViewParams localGDynamicViewParams = new GDynamicViewParams(
					dynamicViewType.ordinal(), 0, now);
			status = NativeNaviMid.GDMID_DynamicView(mapView, oper,
					localGDynamicViewParams);
			// GD_ERR_OP_END marks the last step of the dynamic view. Only then is the main map
			// view redrawn, looking up its handle each time.
			if (status == GStatus.GD_ERR_OP_END) {
				// 每次动画结束刷新地图
				int[] type = new int[1];
				GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, type);
				mMap.refreshMapView(type[0]);
			}
			// 恢复刷新地图
			GDBL_SetParam(GParam.G_MAP_SHOW_ANIMATED, 1);
		}
		return status;
	}

	@Override
	public NaviPoi GDBL_FindNearestPOI(GLanguage langType, GCoord paramGCoord) {
		return mSearch.GDBL_FindNearestPOI(langType, paramGCoord);
	}

	@Override
	public GStatus GDBL_GetAdareaInfoEx(int pAdCode, GAdareaInfoEx[] pAdareaList) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaInfoEx(pAdCode, pAdareaList));
	}

	@Override
	public GStatus GDBL_GetAdareaList(GAdareaDataFlag paramGAdareaDataFlag,
			int paramInt, GAdareaList[] paramArrayOfGAdareaList,
			GRegionCode paramGRegionCode) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetAdareaList(paramGAdareaDataFlag.ordinal(), paramInt,
			paramArrayOfGAdareaList, paramGRegionCode.nativeValue));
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
		adcodeArray[0] = 0;
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetCountryAreaCode(adCode, level, adcodeArray));
		// result[0] is written only on success; otherwise the caller's array is left untouched.
		if (status == GStatus.GD_ERR_OK) {
			result[0] = GRegionCode.valueOf(adcodeArray[0]);									
		}
		return status;
	}

	@Override
	public GStatus GDBL_GetCurrentJourneyPoint(GPoi[] paramArrayOfGPoi) {
		
		return NativeNaviMid.GDMID_GetCurrentJourneyPoint(paramArrayOfGPoi);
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
	public GStatus GDBL_GetGuideRoadList(int guideroadID, boolean paramBoolean,
			GGuideRoadList[] paramArrayOfGGuideRoadList) {
		
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetGuideRoadList(
			guideroadID, paramBoolean, paramArrayOfGGuideRoadList));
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

	@Override
	public GStatus GDBL_GetImage(GImageParam param, GBitmap[] image) {
		GStatus status = GStatus.GD_ERR_FAILED;
		
		// Fails without calling native while no view exists.
		if (!isViewCreated) {
			return status;
		}
		
		status = GStatus.valueOf(NativeNaviMid.native_GDMID_GetImage(
			param.eImageType.ordinal(), param.nImageID, param.nFlag, image));
		
		return status;		
	}

	@Override
	public GStatus GDBL_GetImagePixs(GMapImageType paramGMapImageType,
			GImagePix[] paramArrayOfGImagePix, int[] paramArrayOfInt) {
		return NativeNaviMid.GDMID_GetImagePixs(paramGMapImageType,
				paramArrayOfGImagePix, paramArrayOfInt);
	}

	@Override
	public GStatus GDBL_GetInstallCode(String paramString,
			String[] paramArrayOfString) {
		return GStatus.valueOf(NativeNaviMid.native_GDMID_GetInstallCode(paramString,
				paramArrayOfString));
	}

	@Override
	public GStatus GDBL_GetJourneyPoint(GPoi[] paramArrayOfGPoi) {
		return NativeNaviMid.GDMID_GetJourneyPoint(paramArrayOfGPoi);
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

	@Override
	public GStatus GDBL_GetMapViewHandle(GMapViewType eMapViewType, int[] pMapViewHandle) {
		GStatus status = NativeNaviMid.GDMID_GetMapViewHandle(eMapViewType, pMapViewHandle);
		
		// Reads pMapViewHandle[0] even when the lookup fails, so callers must pass an array of at
		// least length 1.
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
	public GStatus GDBL_GetPaletteList(boolean paramBoolean,
			GPaletteList[] paramArrayOfGPaletteList) {
		return NativeNaviMid.GDMID_GetPaletteList(paramBoolean,
				paramArrayOfGPaletteList);
	}

	@Override
	public GStatus GDBL_GetParam(GParam eParam, Object[] value) {
		
		// Rejects a null key, a null holder or an empty holder up front, because every branch
		// below writes value[0].
		if (eParam == null || value == null || value.length == 0) {
			return GStatus.GD_ERR_FAILED;
		}
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		// The branch is chosen by the array's runtime type, not by its contents. A caller must
		// pass, for example, new Integer[1] to read an int; a plain Object[] always ends in the
		// failure branch.
		if (value instanceof Integer[]) {
			int[] temp = new int[1];
			status = GStatus.valueOf(NativeNaviMid.native_GDMID_Configs_GetInt(eParam.nativeValue, temp));
			// value[0] is written even when the native read fails. In that case it holds the
			// temporary's default (0, false or null), so callers must check the status before
			// using it.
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
	public GStatus GDBL_GetRoadAttr(GObjectId oid, int paramInt, GRoadAttr[] paramArrayOfGRoadAttr) {
		
		return NativeNaviMid.GDMID_GetRoadAttr(oid, paramInt, paramArrayOfGRoadAttr);
	}
	
	@Override
	public GStatus GDBL_GetRoadInfoByCoord(GCoord coord, GRoadInfo[] paramArrayOfGRoadInfo) {
		
		return NativeNaviMid.GDMID_GetRoadInfoByCoord(coord, paramArrayOfGRoadInfo);
	}

	@Override
	public GStatus GDBL_GetRouteErrorInfo(GRouteErrorInfo[] paramArrayOfGRouteErrorInfo) {
		return NativeNaviMid.GDMID_GetRouteErrorInfo(paramArrayOfGRouteErrorInfo);
	}
	
	@Override
	public GStatus GDBL_GetUserSafeInfoList(GSafeCategory paramGSafeCategory,
			GUserSafeInfoList[] paramArrayOfGUserSafeInfoList) {
		return NativeNaviMid.GDMID_GetUserSafeInfoList(paramGSafeCategory,
				paramArrayOfGUserSafeInfoList);
	}

	@Override
	public GStatus GDBL_GetZoomViewObject(GZoomObject[] zoomObject) {
		
		return NativeNaviMid.GDMID_GetZoomViewObject(zoomObject);
	}

	@Override
	public GStatus GDBL_GoToCCP() {
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_GoToCCP());
		Logger.LOG_D("GDBL_GoToCCP status:" + status);
		
		// The view is redrawn and the map-center observer told only when the move to the car
		// position succeeds.
		if( status == GStatus.GD_ERR_OK){
			mMap.refreshMapView();
			MapCenterObserver.instance().updateMapCenter();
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
	public GStatus GDBL_LocDeleteCityDB(int adCode, GDbType paramGDbType) {
		return NativeNaviMid.GDMID_LocDeleteCityDB(adCode, paramGDbType);
	}

	@Override
	public GStatus GDBL_LocPrepareUpdateCityDB(int adCode, GDbType paramGDbType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(adCode, paramGDbType);
	}

	@Override
	public GStatus GDBL_LocUpdateCityDBFinished(int adCode, GDbType paramGDbType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(adCode, paramGDbType);
	}

	/**
	 * A null move request gives GD_ERR_INVALID_PARAM and a swipe gives GD_ERR_NOT_SUPPORT. Neither
	 * reaches the native move.
	 */
	@Override
	public GStatus GDBL_MoveMapView(int hMapView, GMoveMap paramGMoveMap) {
		GStatus localGDStatus = GStatus.GD_ERR_INVALID_PARAM;

		GMapViewInfo[] mapViewInfo = new GMapViewInfo[1];
		NativeNaviMid.GDMID_GetMapObjectInfo(hMapView, mapViewInfo);
		
		if (paramGMoveMap == null) {
			localGDStatus = GStatus.GD_ERR_INVALID_PARAM;	
		} else if (paramGMoveMap.eOP == GMoveMapOp.MOVEMAP_OP_SWIPE) {
			localGDStatus = GStatus.GD_ERR_NOT_SUPPORT;	
		} else {
			localGDStatus = NativeNaviMid.GDMID_MoveMapView(hMapView, paramGMoveMap);
			if (localGDStatus == GStatus.GD_ERR_OK) {
				mMap.refreshMapView(hMapView);
			}
		}
		
		// The map-center observer is updated only after a successful move, which also redraws the
		// view first.
		if( localGDStatus == GStatus.GD_ERR_OK ){
			MapCenterObserver.instance().updateMapCenter();
		}
		
		return localGDStatus;
	}

	@Override
	public GStatus GDBL_PauseDemo() {
		return mDemo.pauseDemo();
	}

	@Override
	public GStatus GDBL_PrepareUpdateCityDB(int adCode, GDbType paramGDbType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(adCode, paramGDbType);
	}

	@Override
	public GStatus GDBL_RecoveryView(int[] paramArrayOfInt, int paramInt) {
		return NativeNaviMid.GDMID_RecoveryView(paramArrayOfInt, paramInt);
	}

	@Override
	public GStatus GDBL_RefreshMapView(int hMapView) {
		return mMap.refreshMapView(hMapView);
	}
	
	@Override
	public GStatus GDBL_RefreshMapView(boolean refrushMap){
		// The boolean picks between redrawing the current view and showing it again. Both need a
		// created view and a known current view type, otherwise GD_ERR_FAILED.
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
			// Passes 0 for width, height and dashboard code.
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
			GCoord paramGCoord) {
		return mSearch.GDBL_RequestNearestPOI(langType,paramGCoord);
	}

	@Override
	public GStatus GDBL_RotateMapView(int hMapView, double angle) {
		GStatus status = NativeNaviMid.GDMID_RotateMapView(hMapView, angle);
		// Only a successful rotation triggers a redraw of the current view.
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

	@Override
	public GStatus GDBL_SetAppPath(String configIniPath, int logLevel){
		
		// Only the path is stored. It must be set before GDBL_Startup and GDBL_DumpNMEA, which
		// both build on it.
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

	@Override
	public GStatus GDBL_SetDrawMapCB(IGDrawMapCallback paramIGDrawMapCallback) {
		// Only stored here; GDBL_DestroyView resets it to null.
		pDrawMapCB = paramIGDrawMapCallback;
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_SetGetElementCB(IGCustomElementCallback callback) {
		return NativeNaviMid.GDMID_SetGetElementCB(callback);
	}

	@Override
	public GStatus GDBL_SetGetElementList(GCustomElement[] customElements,
			int customElementsCount, GBitmap[] paramArrayOfGBitmap, int paramInt2) {
		return NativeNaviMid.GDMID_SetGetElementList(customElements, customElementsCount,
				paramArrayOfGBitmap, paramInt2);
	}

	/**
	 * dataInfo is cast to the class that matches dataType. A mismatched object throws
	 * ClassCastException, and a null one throws NullPointerException for every type except
	 * GLOC_DATA_TYPE_EMPTY.
	 */
	@Override
	public GStatus GDBL_SetLocData(GLocDataType dataType, Object dataInfo) {
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (dataType == GLocDataType.GLOC_DATA_TYPE_EMPTY) {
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
	 * Only Integer, Boolean, GRect, GCoord and GSize values are written. A String or a null value
	 * falls through to GD_ERR_FAILED, even though GDBL_GetParam can read strings.
	 */
	@Override
	public GStatus GDBL_SetParam(GParam eParam, Object value) {
		
		GStatus status = GStatus.GD_ERR_FAILED;
		
		if (value instanceof Integer) {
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
	public GStatus GDBL_SetPositioningAccuracy(GRGBA paramGRGBA1,
			GRGBA paramGRGBA2, float paramFloat) {
		
		return NativeNaviMid.GDMID_SetPositioningAccuracy(paramGRGBA1,paramGRGBA2,paramFloat);
	}

	@Override
	public GStatus GDBL_SetScaleRate(GScaleRate paramGScaleRate,
			int paramInt1, int paramInt2, double paramDouble, int paramInt3) {
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_SetScaleRate(
				paramGScaleRate.ordinal(), paramInt1, paramInt2,paramDouble,paramInt3));
	}

	@Override
	public GStatus GDBL_SetSearchCallback(NaviBLImpl$GPoiCallback listener) {
		return mSearch.GDBL_SetCallback(listener);
	}

	@Override
	public GStatus GDBL_SetTrackLineInfo(GTrackLineInfo[] paramArrayOfGTrackLineInfo,
			int paramInt, GRect paramGRect) {
		return NativeNaviMid.GDMID_SetTrackLineInfo(paramArrayOfGTrackLineInfo,
				paramInt, paramGRect);
	}

	@Override
	public GStatus GDBL_ShowMapView(GMapViewType eMapViewType, int width, int height, int nDashboardCode) {
		
		// After a successful show, map-operate listeners are told the new view's handle. If the
		// handle lookup fails, the view is still shown but no listener is notified.
		GStatus status = mMap.showMapView(eMapViewType, width, height, nDashboardCode);
		Logger.LOG_D("[NaviBLImpl] GDBL_ShowMapView eViewType :" + eMapViewType + ",result:" + status);
			
		if (status == GStatus.GD_ERR_OK) {
			int[] pMapHandle = new int[1];
			if (GDBL_GetMapViewHandle(eMapViewType, pMapHandle) == GStatus.GD_ERR_OK) {
				this.onShowMapViewEnd(pMapHandle[0], eMapViewType);
			}
		}

		return status;
	}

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

	@Override
	public GStatus GDBL_StartGuide(int bCheckCourse) {
		return mRoute.startGuide();
	}

	@Override
	public GStatus GDBL_StartRouteCalculation(GCalRouteType eCalRouteType) {
		return mRoute.startRouteCalculation(eCalRouteType);
	}

	@Override
	public GStatus GDBL_StartSearchPOI(GSearchCondition paramGSearchCondition,
			GLanguage langType, int paramInt) {
			return mSearch.startSearch(paramGSearchCondition,langType,paramInt);
	}

	@Override
	public GStatus GDBL_Startup(Context con, IGSoundCallback callback) {
		Log.e("navi_trace", Logger.getNow() + "[NaviBLImpl]GDBL_Startup " + this);		
		
		// configIniPath must already be set through GDBL_SetAppPath, because it is passed to the
		// native startup here.
		mContext = con;
		
		GStatus status = GStatus.valueOf(NativeNaviMid.native_GDMID_Startup(con, configIniPath));
		// The helper modules, the traffic module and the sound callback are started only when
		// native startup succeeds.
		if (status == GStatus.GD_ERR_OK) {
			
			mMap.startUp();
			mRoute.startUp();
			mSearch.startUp();
			
			mTmc.Startup(con, Looper.getMainLooper());
			
			NativeNaviMid.GDMID_SetSoundCallback(callback);			
		} 

		// The main-thread handler and the Locker instance are created even when startup fails.
		// onDeviate can therefore post after a failed startup.
		mMainHandler = new Handler(Looper.getMainLooper());
		
		// Paired with Locker.destroyInstance in GDBL_Cleanup.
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
			GDbType paramGDbType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(adCode, paramGDbType);
	}

	@Override
	public GStatus GDBL_UpdateCloudAvoidInfo(String json) {
		return NativeNaviMid.GDMID_UpdateCloudAvoidInfo(json);
	}

	@Override
	public GStatus GDBL_UpdateGuideRoadId() {
		return NativeNaviMid.GDMID_UpdateGuideRoadId();
	}

	@Override
	public GStatus GDBL_ViewToOverView(int paramInt1,
			GOverViewParams paramGOverViewParams, int[] paramArrayOfInt) {
		return NativeNaviMid.GDMID_ViewToOverView(paramInt1, paramGOverViewParams,
				paramArrayOfInt);
	}

	@Override
	public GStatus GDBL_WGSToGDCoord(GCoord paramGWCoord,
			GCoord[] paramArrayOfGCoord) {
		
		return GStatus.valueOf(NativeNaviMid.native_GDMID_WGSToGDCoord(
			paramGWCoord, paramArrayOfGCoord));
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
		// Uses the current view type, which defaults to the main view, so a handle is asked for
		// even before any view was shown.
		int[] handle = new int[1];
		GDBL_GetMapViewHandle(getCurrentMapViewType(), handle);
		return handle[0];
	}

	/** 获取当前MapView的信息 */
	@Override
	public GMapViewInfo getCurrentMapViewInfo() {
		// A handle of 0 is treated as no view and yields null. The result can also be null if the
		// native info query fills nothing.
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
		// Falls back to the main view type until a view has been shown, so callers never get null.
		return mMap.mCurrentMapViewType != null ? mMap.mCurrentMapViewType : GMapViewType.GMAP_VIEW_TYPE_MAIN;		
	}
	
	@Override
	public void addMapOperateCallback(IMapOperateCallback callback) {
		// Null listeners and duplicates are ignored, so each listener is registered at most once.
		// The same rule holds for every add and remove method below.
		if ((callback != null) && (!mMapOperateCallbackList.contains(callback)))
			mMapOperateCallbackList.add(callback);
	}

	@Override
	public void removeMapOperateCallback(IMapOperateCallback callback) {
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

	@Override
	public GStatus GDMID_SetDynamicFrameMax(int paramInt, int iFrameMax) {
		return NativeNaviMid.GDMID_SetDynamicFrameMax(paramInt,iFrameMax);
	}
	
	@Override
	public void setCallback(INaviBL.IGDemoCallback callback) {
		mGDemoCallback = callback;
	}
	
	public boolean isReFresh() {
		return bReFresh;
	}

	protected void setReFresh(boolean bReFresh) {
		this.bReFresh = bReFresh;
	}

	public boolean isCheckCourse() {
		return bCheckCourse;
	}
	
	
	Locker.OnUnLockListener mOnUnLocker = new NaviBLImpl$LockerOnUnLocker(this);
	

	@Override
	public NaviBLImpl$Tmc getTmc() {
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
}
