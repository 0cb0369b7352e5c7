/*
 * Wraps the native navigation engine (a NaviBLImpl plus a LocationBL built on it) in one
 * process-wide INaviLogic object and is the single route the app's map, guidance and lifecycle
 * calls take into that engine. startUp runs in a fixed order: speech output, resources,
 * crash-report data, then engine startup with a sound callback that feeds prompts into the TTS
 * queue; location, route, POI, traffic, settings, plugins and other managers are created only when
 * engine startup succeeds, and cleanUp releases them again. Most map queries first fetch the
 * current map view handle and return null, -1 or GD_ERR_FAILED when it is 0. The overview fields
 * (isInOverView, mFromType, mTrackRect, backupViewHandle) are shared by viewToOverView,
 * recoveryView, createMapView and destroyMapView, so an overview can be rebuilt after the map view
 * is re-created. A demo callback forwards each demo step to registered listeners and ends or
 * repeats the demo at a given maneuver.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.ILocationBL;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IGDemoCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IMapOperateCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IRouteResultCallback;
import com.autonavi.xm.navigation.engine.INaviBL.IViewToOverviewCallback;
import com.autonavi.xm.navigation.engine.LocationBL;
import com.autonavi.xm.navigation.engine.NativeNaviMid;
import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.callback.IGSoundCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GBuildRaiseInfo;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCarParallelRoad;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GECompassData;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xm.navigation.engine.dto.GMoveMap;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GOverViewParams;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GRoadAttr;
import com.autonavi.xm.navigation.engine.dto.GRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GSelectParam;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.enumconst.GAdaLevel;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GCoordConvert;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;
import com.autonavi.xm.navigation.engine.enumconst.GGuideRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xm.navigation.engine.enumconst.GSelectCmd;
import com.autonavi.xm.navigation.engine.enumconst.GSetMapViewLevel;
import com.autonavi.xm.navigation.engine.enumconst.GSpeachText;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.carowner.CarOwnerManage;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.PluginEntry;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.mileage.MileageManager;
import com.autonavi.xmgd.model.LifecycleStage;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.search.SearchPageLoader;
import com.autonavi.xmgd.search.PoiSearchLoader;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.utility.Yaho;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.meltadex.acra.CrashReporter;
import com.meltadex.tts.TtsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Singleton: the constructor is private and createInstance builds the one instance lazily; the
 * engine objects it creates are reused for the whole life of that instance.
 */
public class NaviLogic implements INaviLogic {
	/**
	 * Engine facade that every map, route and guidance call here goes through; the location engine
	 * on the next line is constructed on top of it.
	 */
	private INaviBL mNaviBL;
	private ILocationBL mLocationBL;
	private Context context;
	/**
	 * Null until createInstance and again after destroyInstance, so shareInstance returns null
	 * outside that window.
	 */
	private static INaviLogic instance = null;
	/**
	 * Lifecycle guard: START_UP makes a repeated startUp return the cached status, and only
	 * START_UP lets cleanUp release subsystems; null until startUp first runs.
	 */
	private LifecycleStage mStatus;
	/**
	 * Guide-end listeners kept unique by addCallback; cleared in cleanUp.
	 */
	private List<IOnGuideEndCallback> mOnGuideEndCallbackList = new ArrayList<IOnGuideEndCallback>();
	/**
	 * Demo listeners kept unique by addCallback, notified by GDemoCallback on every demo step and
	 * cleared in cleanUp.
	 */
	List<IDemoCallback> mDemoCallbackList = new ArrayList<INaviLogic.IDemoCallback>();
	private PoiManager mPoiManager;
	private IMapOperator mMapOperator;
	private TmcManager mTMCManager;
	/**
	 * True between viewToOverView and recoveryView; createMapView and destroyMapView read it to
	 * rebuild or undo the overview around map view re-creation.
	 */
	private boolean isInOverView = false;
	/**
	 * Transform type from the last viewToOverView call, replayed by innerViewToOverView when
	 * createMapView restores the overview; starts as the route view transform.
	 */
	private GTransFormType mFromType = GTransFormType.GTRANSFORM_VIEW_ROUTE ;
	/**
	 * Track rect from the last viewToOverView call, passed again into the overview parameters when
	 * the overview is rebuilt.
	 */
	private GRect mTrackRect;	
	/**
	 * View handle the engine returned on entering overview; innerRecoverView hands it back to
	 * restore the previous view.
	 */
	private int backupViewHandle;
	/**
	 * Result of engine startup; null before startUp, and setScaleRate does nothing unless it is
	 * GD_ERR_OK.
	 */
	private GStatus gStartupStatus;
	private IBinder mBinder;
	/**
	 * Demo controller created in startUp after a successful engine start; GDemoCallback stops and
	 * restarts demos through it.
	 */
	DemoController mMockManager;
	
	/**
	 * Only builds the Java engine objects; nothing native is started here, that waits for startUp.
	 */
	private NaviLogic(Context context) {
		this.context = context;
		mNaviBL = new NaviBLImpl();
		mLocationBL = new LocationBL(mNaviBL);
	}

	/**
	 * When an instance already exists it is returned as is, so the context passed on any later
	 * call is ignored.
	 */
	public static INaviLogic createInstance(Context context) {
		if (instance == null) {
			instance = new NaviLogic(context);
		}
		return instance;
	}

	/**
	 * Only drops the static reference; engine and manager teardown is done by cleanUp, not here.
	 */
	public static void destroyInstance() {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "NaviLogic destroyInstance");
		}
		if (instance != null) {
			instance = null;
		}
	}

	public static INaviLogic shareInstance() {
		return instance;
	}

	@Override
	public GStatus getEngineInitStatus() {
		return gStartupStatus;
	}

	/**
	 * Loads the resource configuration and publishes its assets directory to
	 * NaviApplication.ASSETSDATA; startUp calls this before engine startup.
	 */
	public void initReources(){
		Resource.getResource(context);
		NaviApplication.ASSETSDATA = Resource.getResource(context).mAssetsDir; 
	}

	/**
	 * Collects the engine, map data and app version strings and registers them with the crash
	 * reporter; the map version is read from the data folder under NAVIDATA and left as an empty
	 * string when the engine returns null for it. The method returns true on every path.
	 */
	private boolean initCrashReport() {
		String szEngineV = "";
		String szDataV = "";
		GVersion versionEngine = StaticNaviBL.getInstance().getEngineVersion();
		GVersion versionMap = StaticNaviBL.getInstance().getMapVersion(
				NaviApplication.NAVIDATA + "data/");
		szEngineV = versionEngine.szVersion;
		if (versionMap != null) {
			szDataV = versionMap.szVersion;
		}

		PackageManager manager = context.getPackageManager();
		// Fallback used when the package lookup throws or returns null; otherwise replaced by the
		// installed versionName.
		String szAppV = "5.1.8.518";// 默认应用版本号
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					1);
			if (info != null) {
				szAppV = info.versionName;// UI实际版本号
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		CrashReporter.getInstance().init(context);
		CrashReporter.getInstance().putInfo("app_version", szAppV);// UI版本号
		CrashReporter.getInstance().putInfo("mek_version", szEngineV);// BL版本号
		CrashReporter.getInstance().putInfo("data_version", szDataV);// 地图版本号

		CrashReporter.getInstance().putInfo("app_version",  // 应用版本号
				szAppV).putInfo("mek_version", szEngineV).putInfo(
				"data_version", szDataV);

		return true;
	}

    /**
     * Initializes the speech service with its resource path under NAVIDATA and a runtime folder in
     * the app's private data directory; returns false when the service is not ready, which makes
     * startUp return GD_ERR_FAILED before the engine is started.
     */
    private boolean initTTS() {
        String ttsRuntimePath = "/data/data/" + context.getApplicationInfo().packageName + "/";
        String ttsPath = NaviApplication.NAVIDATA + context.getResources().getString(R.string.tts_path);
        Tool.LOG_D("autonavi70_hmi", "[NavliLogic]ttsPath : " + ttsPath);
        Tool.LOG_D("autonavi70_hmi", "[NavliLogic]ttsFileName : " + "Resource.irf");
        TtsService.initialize(context, ttsPath, "Resource.irf", ttsRuntimePath);
        boolean bIsReady = false;
        // The parameter is applied only after the service reports ready, and readiness alone
        // decides the return value.
        if (TtsService.isReady()) {
        	TtsService.getInstance().setParam(0x500, 3);
        	bIsReady = true;
        }
		return bIsReady;
	}

	// register license key
	@Override
	public GStatus register() {
		Tool.LOG_E("autonavi70_hmi", "[NaviLogic]register GDBL_SetCustomUUID ret = " + mNaviBL.GDBL_SetCustomUUID("1234567890"));
		return mNaviBL.GDBL_IsValidateUser();
	}

    // 加载Yaho引擎
    private void initYaho() {
        // Loads the Yaho engine from the yaho2 folder under NAVIDATA.
        String yahoDir = NaviApplication.NAVIDATA + "yaho2";
        Yaho.load(yahoDir);
    }

	// init plugin
	private boolean initPlugins(Context context) {
		boolean result = true;
		PluginManager manager = PluginManager.getManager(context);// 管理类
		String buildinFolder = NaviApplication.NAVIDATA + "buildin";// sdcard缓存插件目录
		String extraFolder = NaviApplication.NAVIDATA + Resource.getResource(context).mPluginDir;// 插入插件目录
		manager.collectOutterPluginFromSDCard(extraFolder, false, null, 0);
		manager.collectOutterPluginFromInstallApk(null, 0);
		manager.collectWebPluginFromHostPrivateDir(null, 0);// 从私有目录加载APK插件（网页插件）
		manager.collectWebPluginFromHostAssets(null, 0);// 从assets加载随程序发布的网页插件
		manager.sortPlugin();// 所有插件排序
		initInstallPluginExist();
		return result;
	}
	
	/**
	 * The AR, voice and RTTC flags are set to true unconditionally; the highway flag and the
	 * recorder flag are set only when a plugin manager instance exists.
	 */
	private void initInstallPluginExist(){
		boolean highway = true;
		NaviApplication.setPluginExist_AR(true);
		NaviApplication.setPluginExist_Voice(true);
		NaviApplication.setPluginExist_RTTC(true);
		if (PluginManager.shareInstance() != null) {
            // Among setting-item plugins, only the one with the matching package name is loaded; a
            // zero id from load is treated as not loaded and the plugin is skipped, otherwise its
            // setting number is set to 1.
            List rttcPluginHolderList = PluginManager.shareInstance().queryPlugin(IPrefernceSettingItemPlugin.class.getName());
            if (rttcPluginHolderList != null && !rttcPluginHolderList.isEmpty()) {
                int size = rttcPluginHolderList.size();
                for (int i = 0; i < size; i++) {
                    PluginWrapper holder = (PluginWrapper) rttcPluginHolderList.get(i);
                    if (holder.getPackageName().equals("com.plugin.installapk.newrttc_v2")) {
                        int id = holder.load(Tool.getTool().getApplicationContext(), null);
                        if (id != 0) {
                            PluginEntry entry = new PluginEntry(id, holder);
                            IPrefernceSettingItemPlugin min = (IPrefernceSettingItemPlugin) entry.plugin.getPlugin();
                            min.setSettingNum(1);
                            min.setIndex(min.getIndex());
                        }
                    }
                }
            }
			NaviApplication.setPluginExist_HighWay(highway);
			//检测是否存在行车记录仪插件
			List ArPluginHolderList = PluginManager.shareInstance().queryPlugin(
					"com.plugin.installapk.navigator.recorder");
			if (ArPluginHolderList != null && !ArPluginHolderList.isEmpty()) {
				NaviApplication.setPluginExist_Recorder(true);
			}else{
				NaviApplication.setPluginExist_Recorder(false);
			}
		}
	}

	@Override
	public GStatus closeZoomView() {
		return mNaviBL.GDBL_CloseZoomView();
	}
	
	// create map view
	@Override
	public GStatus createMapView() {
		GStatus ret = mNaviBL.GDBL_CreateView();//调用底层模式
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]createMapView result: " + ret);
		if(ret==GStatus.GD_ERR_OK){
			NaviSettings.getInstance().applyStartupSettings(context);
		}
		if(isInOverView){
			repaintMap();
			innerViewToOverView(false);
		}
		
		return ret;
	}

	@Override
	public GStatus deleteCityDB(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_DeleteCityDB(citycode, eDbType);
	}

	@Override
	public GStatus locDeleteCityDB(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocDeleteCityDB(citycode, eDbType);
	}

	// destroy map view
	@Override
	public void destroyMapView() {
		if(isInOverView){
			innerRecoverView(false);
			
		}
		mNaviBL.GDBL_DestroyView();
	}

	@Override
	public GStatus prepareUpdateCityDB(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_PrepareUpdateCityDB(citycode, eDbType);
	}

	@Override
	public GStatus locPrepareUpdateCityDB(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocPrepareUpdateCityDB(citycode, eDbType);
	}

	@Override
	public GStatus updateCityDBFinished(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_UpdateCityDBFinished(citycode, eDbType);
	}

	@Override
	public GStatus locUpdateCityDBFinished(int citycode, GDbType eDbType) {
		return NativeNaviMid.GDMID_LocUpdateCityDBFinished(citycode, eDbType);
	}

	@Override
	public GStatus getRouteCityInfo(int nCityAdCode, GGuideRouteType eType,
			GAdaLevel eLevel, GGuideRouteCityInfo[] pCityInfoList) {
		return NativeNaviMid.GDMID_GetGuideRouteCityInfo(nCityAdCode, eType,
				eLevel, pCityInfoList);
	}

	@Override
	public void repaintMap() {
		// Full refresh (true); the status is only logged and not returned.
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]repaintMap result: " + mNaviBL.GDBL_RefreshMapView(true));
	}
	/**
	 * 只重绘路况, 地图覆盖物，图标等，不重绘3D效果，以及底图
	 * */
	@Override
	public void repaintMapUseType(){
		mNaviBL.GDBL_RefreshMapView(false);
	}
	@Override
	public GStatus startUp(Context context) {
		if (mStatus == LifecycleStage.START_UP) {
			return gStartupStatus;
		}
		if (!initTTS()) {
			return GStatus.GD_ERR_FAILED;
		}
		initReources();
		initCrashReport();
		gStartupStatus = mNaviBL.GDBL_Startup(context, new IGSoundCallback() {
			@Override
			public void pSoundFun(String tts, int eSpeachText) {
                boolean isInited = TtsService.isReady();
                if (Tool.LOG) {
                    Tool.LOG_D("autonavi70_hmi",
                            "pSoundFun TtsService is :" + isInited + ",tts:" + tts + "," + "eSpeachText:"
                                    + eSpeachText);
                }
                if (DemoController.getInstance() != null && !DemoController.getInstance().isRunning()
                        && !DemoController.getInstance().isPaused()) {
                	DrivingRecordLogic.getInstance().parseVoiceStr(tts);
				}
                if (isInited) {
                    if ((eSpeachText == GSpeachText.GSPEACH_TEXT_SAFE.ordinal())
                            || (eSpeachText == GSpeachText.GSPEACH_TEXT_USERSAFE.ordinal())) {
                        TtsManager.getInstance().playSound(context);
                    }

                    if (TtsService.getInstance().isPlaying()) {
                        if (Tool.LOG) {
                            Tool.LOG_D("autonavi70_hmi", "TTS missing play pSound:" + tts
                                    + ",eSpeachText:" + GSpeachText.valueOf(eSpeachText));
                        }
                    } else {
                        try {
                            TtsItem item = new TtsItem();
                            // Queue priority is derived from the engine's prompt type by
                            // Tool.GSpeachToSoundType.
                            item.priority = Tool.GSpeachToSoundType(eSpeachText);
                            item.kind = 0; // normal speaking
                            item.text = "[z1]" + tts;
                            TtsManager.getInstance().enqueue(item);
                        } catch (Exception e) {

                        }
                    }
                }

			}
		});
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]startUp GDBL_Startup ret = "
				+ gStartupStatus);
		if (gStartupStatus == GStatus.GD_ERR_OK) {
			// Location startup, the engine demo callback and all managers are set up only inside
			// this success branch; GPS requests begin after the route manager, map operator and
			// demo controller exist.
			mLocationBL.GDBL_Startup(context);
			mNaviBL.setCallback(new GDemoCallback());
			RouteManager.create(mNaviBL,context);
			mMapOperator = new MapOperator(mNaviBL);
			mMockManager = DemoController.createInstance(mNaviBL);
			mLocationBL.GDBL_StartRequestGPS();//开始定位
			LocationManager2.init(context, mNaviBL, mLocationBL);
			mPoiManager = PoiManager.init(mNaviBL, context);
			mTMCManager = TmcManager.init(mNaviBL);
			NaviSettings.createInstance(mNaviBL).init(context);//多个配置项
			CarOwnerManage.createManager(context);
			RouteCache.createInstance(context);
			// 初始化里程统计管理类
			MileageManager.getInstance();
			// Plugins are collected after the settings and account-independent managers exist, and
			// their presence flags are set as part of this call.
			initPlugins(context);
			//初始化红点
			RedPointManager.getInstance(context);
			// The server request is sent only if the red-point manager instance was actually
			// created by the line above.
			if(RedPointManager.getInstance()!=null)
				RedPointManager.getInstance().requestServer();
		}
		mStatus = LifecycleStage.START_UP;

		// 初始化帐户类
		GDAccountLogic.getInstance(context);

		return gStartupStatus;
	}

	@Override
	public void cleanUp() {
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]cleanUp: " + mStatus);
		TtsService.release();
		if (mStatus == LifecycleStage.START_UP) {
			mOnGuideEndCallbackList.clear();
			mDemoCallbackList.clear();
			mNaviBL.setCallback(null);
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic]mLocationBL.GDBL_Cleanup start");
			if (NaviSettings.getInstance() != null) {
				NaviSettings.getInstance().release();
			}
			TmcManager.destroy();
			LocationManager2.destroy();
			NaviSettings.release();
			mLocationBL.GDBL_Cleanup();
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic]mNaviBL.GDBL_Clearup start");
			RouteManager.destroy();
			DemoController.release();
			PoiManager.release();
			TtsService.release();
			PluginManager.freeManager();
			CarOwnerManage.freeManager();
			MileageManager.releaseInstance();
			SearchPageLoader.releaseAll();
			PoiSearchLoader.releaseAll();
			ThirdPartyStastics.destroy();
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic]GDBL_Cleanup : " + mNaviBL.GDBL_Cleanup());
			GDAccountLogic.onDestroy();
			mStatus = LifecycleStage.CLEAN_UP;
			RedPointManager.release();
			ActivityHistoryStack.release();
			PageStateManager.clearInstance();
			HttpService.getInstance().destroy();
		}
	}

	@Override
	public GStatus zoomToNoAnim(GZoomLevel level) {
		int mapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 == mapViewHandle)
			return GStatus.GD_ERR_FAILED;
		return mNaviBL.GDBL_ZoomMapView(mapViewHandle, 
				GSetMapViewLevel.GSETMAPVIEW_LEVEL_ANY, level);
	}

	@Override
	public NaviPoi getMapCenterPoi() {
		NaviPoi poi = null;
		int mapViewHandle = mNaviBL.getCurrentHMapView();
		if (mapViewHandle != 0) {
			GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
			mNaviBL.GDBL_GetMapCenterInfo(mapViewHandle, pMapCenterInfo);
			if (pMapCenterInfo[0] != null) {
				GCoord center = pMapCenterInfo[0].CenterCoord;// 地图中心点坐标
				String name = PoiManager.getInstance().getNearestRoadOrName(center);
				Locale locale = Tool.getTool().getApplicationContext().getResources().getConfiguration().locale;
				if(Locale.SIMPLIFIED_CHINESE.equals(locale)||Locale.TRADITIONAL_CHINESE.equals(locale) ||(locale.toString().equals("zh_HK")))
					name = name + " " + Tool.getString(Tool.getTool().getApplicationContext(), R.string.point_from_map_sel);
				else
					name = Tool.getString(Tool.getTool().getApplicationContext(), R.string.point_from_map_sel) + " " + name;
				poi = new NaviPoi(center, Tool.getSystemLanguage(context));
				poi.szName = name;
			}
		}
		return poi;
	}

	@Override
	public GStatus WGSToGDCoord(GCoord pCoord,
			GCoord[] pGDCoord) {
		return mNaviBL.GDBL_WGSToGDCoord(pCoord, pGDCoord);
	}
	
	@Override
	public void moveMap(GMoveMap move) {
		// Unpacks the delta and operation and delegates, so this variant also notifies map-center
		// observers on success.
		moveMap(move.deltaCoord.x, move.deltaCoord.y, move.eOP);
	}

	@Override
	public GRoadInfo getRoadInfoByCoord(GCoord pCoord) {
		// Returns null on any non-OK status instead of a partly filled result.
		GRoadInfo[] pRoadInfo = new GRoadInfo[1];
		if (mNaviBL.GDBL_GetRoadInfoByCoord(pCoord, pRoadInfo) == GStatus.GD_ERR_OK)
			return pRoadInfo[0];
		return null;
	}

	@Override
	public GCarInfo getCarInfo() {
		GCarInfo[] carInfo = new GCarInfo[1];
		mNaviBL.GDBL_GetCarInfo(carInfo);
		return carInfo[0];
	}
	@Override
	public void addDeviateCallback(IDeviateCallback callback) {
		mNaviBL.addDeviateCallback(callback);
	}
	@Override
	public void addRouteResultCallback(IRouteResultCallback callback) {
		mNaviBL.addRouteResultCallback(callback);
	}
	@Override
	public void addMapOperateCallback(IMapOperateCallback callback) {
		mNaviBL.addMapOperateCallback(callback);
	}
	@Override
	public void addViewToOverviewCallback(IViewToOverviewCallback callback) {
		mNaviBL.addViewToOverviewCallback(callback);
	}
	
	@Override
	public void removeViewToOverviewCallback(IViewToOverviewCallback callback) {
		mNaviBL.removeViewToOverviewCallback(callback);
	}
	@Override
	public void removeDeviateCallback(IDeviateCallback callback) {
		mNaviBL.removeDeviateCallback(callback);
	}
	@Override
	public void removeRouteResultCallback(IRouteResultCallback callback) {
		mNaviBL.removeRouteResultCallback(callback);
	}
	@Override
	public void removeMapOperateCallback(IMapOperateCallback callback) {
		mNaviBL.removeMapOperateCallback(callback);
	}

	@Override
	public void setScaleRate(GScaleRate euScaleRate, int nPPI_X, int nPPI_Y, double nScreenSize, int param) {
		GStatus status = null;
		if( gStartupStatus == GStatus.GD_ERR_OK){
			status = mNaviBL.GDBL_SetScaleRate(euScaleRate, nPPI_X, nPPI_Y, nScreenSize,param);
		}
		Tool.LOG_D("autonavi70_hmi", "  setScaleRate  euScaleRate:=" + euScaleRate +
			"; nPPI_X="+nPPI_X+"; nPPI_Y="+nPPI_Y+"; nScreenSize="+nScreenSize+
			"; status=" + status); 
	}

	@Override
	public GStatus setGetElementList(GCustomElement[] arrElements, int nElements,
			GBitmap[] arrCustomImages, int nImages) {
		return mNaviBL.GDBL_SetGetElementList(arrElements, nElements, arrCustomImages,nImages);
	}

	@Override
	public GStatus setGetElementCB(IGCustomElementCallback pCallBack) {
		return mNaviBL.GDBL_SetGetElementCB(pCallBack);
	}

	@Override
	public GStatus setTrackLineInfo(GTrackLineInfo[] pTrackLineInfoList, GRect crop) {
		if( null != pTrackLineInfoList )
			return mNaviBL.GDBL_SetTrackLineInfo(pTrackLineInfoList, pTrackLineInfoList.length,crop);
		return mNaviBL.GDBL_SetTrackLineInfo(null, 0,null);
	}

	@Override
	public void setDumpNMEAEnable(boolean bEnable) {
		mNaviBL.GDBL_DumpNMEA(bEnable);
	}

	@Override
	public void setGDrawMapCallback(IGDrawMapCallback callback) {
		mNaviBL.GDBL_SetDrawMapCB(callback);
	}
	
	@Override
	public GStatus setECompassData(GECompassData data){
		return mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_E_COMPASS, data);
	}

	@Override
	public GFCoord geoToScreenCoord(GCoord pCoord) {
		if( null != pCoord ){
			int nMapViewHandle = mNaviBL.getCurrentHMapView();
			if( 0 != nMapViewHandle ){
				GFCoord pScrCoord = new GFCoord(0,0);
				mNaviBL.GDBL_CoordConvert(nMapViewHandle, GCoordConvert.GCC_GEO_TO_SCR, pScrCoord, pCoord);
				if( pScrCoord.x <= 0 && pScrCoord.y <=0 ){
					return null;
				}
				return pScrCoord;
			}
		}
		return null;
	}

	@Override
	public GCoord screenToGeoCoord(GFCoord pFScrCoord) {
		if( null != pFScrCoord ){
			int nMapViewHandle = mNaviBL.getCurrentHMapView();
			if( 0 != nMapViewHandle ){
				GCoord pGeoCoord = new GCoord();
				mNaviBL.GDBL_CoordConvert(nMapViewHandle, GCoordConvert.GCC_SCR_TO_GEO, pFScrCoord, pGeoCoord);
				if( pGeoCoord.x <= 0 && pGeoCoord.y <=0 ){
					return null;
				}
				return pGeoCoord;
			}
		}
		return null;
	}

	@Override
	public int calDistance(int x1, int y1, int x2, int y2) {
		GCoord pCoord1 = new GCoord(x1, y1);
		GCoord pCoord2 = new GCoord(x2, y2);
		return calDistance(pCoord1, pCoord2);
	}

	@Override
	public int calDistance(GFCoord g1, GFCoord g2) {
		if (g1 != null && g2 != null) {
			GCoord gc1 = screenToGeoCoord(g1);
			GCoord gc2 = screenToGeoCoord(g2);
			return calDistance(gc1, gc2);
		}
		return -1;
	}

	@Override
	public int calDistance(GCoord pPoint1, GCoord pPoint2) {
		if (null != pPoint1 && null != pPoint2) {
			int[] dis = new int[1];
			dis[0] = -1;
			mNaviBL.GDBL_CalcDistance(pPoint1, pPoint2, dis);
			return dis[0];
		}
		return -1;
	}

	@Override
	public int calDistanceToCar(GCoord pCoord2) {
		if (mNaviBL == null) {
			return -1;
		}
		GCarInfo[] carInfo = new GCarInfo[1];
		if (mNaviBL.GDBL_GetCarInfo(carInfo) != GStatus.GD_ERR_OK) {
			return -1;
		}
		return calDistance(pCoord2, carInfo[0].Coord);
	}

	@Override
	public int calDistanceToMapC(GCoord pCoord2) {
		if (mNaviBL == null)
			return -1;
		
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 == nMapViewHandle )
			return -1;
		GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
		if (mNaviBL.GDBL_GetMapCenterInfo(nMapViewHandle, pMapCenterInfo) == GStatus.GD_ERR_OK) {
			return calDistance(pCoord2, pMapCenterInfo[0].CenterCoord);
		}
		return -1;
	}

    @Override
    public int getMapCenterAdmincode() {
    	int admincode = 0;//统一为0
    	int nMapViewHandle = mNaviBL.getCurrentHMapView();
    	if (0 != nMapViewHandle) {
    		GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
    		mNaviBL.GDBL_GetMapCenterInfo(nMapViewHandle, pMapCenterInfo);
    		if (pMapCenterInfo[0] != null) {
    			admincode = PoiManager.getInstance().getAdminCode(pMapCenterInfo[0].CenterCoord);
    		}
    	}
        return admincode;
    }

	@Override
	public GCoord getMapCenterCoord() {
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 != nMapViewHandle ){
			GCoord pCenterCoord = null;
			GMapViewInfo[] pMapViewInfo = new GMapViewInfo[1];
			GStatus result = mNaviBL.GDBL_GetMapViewInfo(nMapViewHandle, pMapViewInfo); 
			Tool.LOG_D("autonavi70_hmi", "[NaviLogic] getMapCenterCoord "+result + ",pMapCenterInfo :" + pMapViewInfo[0]);
			if( null != pMapViewInfo[0]){
				Tool.LOG_D("autonavi70_hmi", "[NaviLogic] getMapCenterCoord eMapMode :" +  pMapViewInfo[0].eMapMode+",eScaleLevel :" +  pMapViewInfo[0].eScaleLevel+",eViewType :" +   pMapViewInfo[0].eViewType+",MapCenter :" +pMapViewInfo[0].MapCenter );
				pCenterCoord = pMapViewInfo[0].MapCenter;
			}
			return pCenterCoord;
		}
		return null;
	}

	@Override
	public GMapCenterInfo getMapCenterInfo() {
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 != nMapViewHandle ){
			GMapCenterInfo[] pMapCenterInfo = new GMapCenterInfo[1];
			GStatus result = mNaviBL.GDBL_GetMapCenterInfo(nMapViewHandle, pMapCenterInfo); 
			if( null != pMapCenterInfo[0]){
				if(pMapCenterInfo[0].szRoadName != null){
					pMapCenterInfo[0].szRoadName = Tool.replaceRoadName(pMapCenterInfo[0].szRoadName);// 替换可能包含的特殊字符
				}
				return pMapCenterInfo[0];
			}
		}
		return null;
	}

	@Override
	public GMapViewInfo GetMapViewInfo() {
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 != nMapViewHandle ){
			GMapViewInfo[] pMapViewInfo = new GMapViewInfo[1];
			GStatus result = mNaviBL.GDBL_GetMapViewInfo(nMapViewHandle, pMapViewInfo); 
			if( null != pMapViewInfo[0]){
				return pMapViewInfo[0];
			}
		}
		return null;
	}

	@Override
	public void moveMap(int distanceX, int distanceY,GMoveMapOp op) {
		GCoord deltaCoord = new GCoord(distanceX, distanceY);
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 != nMapViewHandle ){
			GMoveMap move = new GMoveMap(op.ordinal(), deltaCoord);
			GStatus ret = mNaviBL.GDBL_MoveMapView(nMapViewHandle, move);
			notifyMapCenterChanged(ret);
		}
	}

	@Override
	public void viewMainMap() {
		GStatus ret = mNaviBL.GDBL_ShowMapView(GMapViewType.GMAP_VIEW_TYPE_MAIN, 
				0, 0, 0);
		Tool.LOG_D("autonavi70_hmi", "[NaviLogic]viewMainMap result: " + ret);
	}

	@Override
	public void viewWholeMap() {
		GStatus ret = mNaviBL.GDBL_ShowMapView(GMapViewType.GMAP_VIEW_TYPE_MULTIWHOLE, 
				0, 0, 0);
	}

	@Override
	public void viewShowCrossMap(int crossIndex) {
		GStatus ret = mNaviBL.GDBL_ShowMapView(GMapViewType.GMAP_VIEW_TYPE_MANEUVER_POINT, 
				crossIndex, 0, 0);
	}

	@Override
	public void setMapViewBackground(boolean bIsBackground) {
		if(NaviSettings.getInstance()!=null){
			NaviSettings.getInstance().setNaviParam(GParam.G_BACKGROUND_MODE,bIsBackground ? 1 : 0);
		}
	}
	
	/**
	 * Only a successful status reaches observers: navi state listeners receive the status first,
	 * then the map-center observer refreshes.
	 */
	private void notifyMapCenterChanged(GStatus status) {
		if (status == GStatus.GD_ERR_OK) {
			NaviStateObserver.getInstance().notifyListeners(status);
			MapCenterObserver.getInstance().updateMapCenter();
		}
		return;
	}

	@Override
	public IMapOperator getMapOperator() {
		return mMapOperator;
	}

	@Override
	public GStatus showMapView(GMapViewType mapViewType,
			int viewParam1, int viewParam2, int viewParam3) {
		GStatus ret = mNaviBL.GDBL_ShowMapView(mapViewType, viewParam1, viewParam2, viewParam3);
		return ret;
	}
	@Override
	public GZoomObject getZoomViewObject() {
		GZoomObject[] p = new GZoomObject[1];
		return mNaviBL.GDBL_GetZoomViewObject(p) == GStatus.GD_ERR_OK ? p[0] : null;
	}

	@Override
	public boolean isMapMoved() {
		//判断地图中心位置是否与车点位置重合
		GCarInfo car = getCarInfo();
		GMapCenterInfo center = getMapCenterInfo();
		if (car == null || center == null) {
			return false;
		}
		boolean isCenterOnCar = ((car.Coord.x == center.CenterCoord.x) && (car.Coord.y == center.CenterCoord.y));
		return !isCenterOnCar;
	}
	@Override
	public void speakNaviSound() {
		mNaviBL.GDBL_SpeakNaviSound();
	}
	@Override
	public void goCar() {
		GStatus result = mNaviBL.GDBL_GoToCCP();
		notifyMapCenterChanged(result);
	}

		@Override
		public GStatus addDetourRoad(GDetourRoadInfo stDetourRoad) {
			return mNaviBL.GDBL_AddDetourRoad(stDetourRoad);
		}
		
		@Override
		public void addCallback(IOnGuideEndCallback callback) {
			if( callback != null && !mOnGuideEndCallbackList.contains(callback) ){
				mOnGuideEndCallbackList.add(callback);
			}
		}
		
		@Override
		public void removeCallback(IOnGuideEndCallback callback) {
			if( callback != null && mOnGuideEndCallbackList.contains(callback)){
				mOnGuideEndCallbackList.remove(callback);
			}
		}

		@Override
		public void addCallback(IDemoCallback callback) {
			if( callback != null && !mDemoCallbackList.contains(callback) ){
				mDemoCallbackList.add(callback);
			}
		}
		
		@Override
		public void removeCallback(IDemoCallback callback) {
			if( callback != null && mDemoCallbackList.contains(callback) ){
				mDemoCallbackList.remove(callback);
			}
		}
	
	/**
	 * Set as the engine callback in startUp; on each demo step every IDemoCallback is told first,
	 * then the current maneuver is checked.
	 */
	class GDemoCallback implements IGDemoCallback {
		
		@Override
		public void onDemoing(GStatus status) {
			for(IDemoCallback callback : mDemoCallbackList){
				callback.onDemoing(status);
			}
			GManeuverInfo mManeuverInfo = RouteManager.getInstance().getManeuverInfo();//是否到达模拟终点
			if(mManeuverInfo!=null){
				int crossIndex = mManeuverInfo.nTurnID;
				if (Tool.LOG) {
                    Tool.LOG_D("autonavi70_hmi", "[GDemoCallback]onDemoing crossIndex= " + crossIndex + ",canRepeatSimluate:" + FactoryMode.getInstance().canRepeatSimluate());
				}
				// When the maneuver turn ID equals 6 the demo is stopped; factory mode then
				// decides whether it restarts at once or the map returns to the car.
				if(crossIndex == 6) {
					Tool.LOG_D("autonavi70_hmi", "[MapDemoMode]doOnNaviOrDemo  end");
						//模拟引导到达终点后的逻辑
					// 重复模拟
					if(FactoryMode.getInstance().canRepeatSimluate()){
						mMockManager.stopDemo();
						mMockManager.startDemo();
					} else{
						mMockManager.stopDemo();
						goCar();
					}
				}
			}
		}
	}
	@Override
	public void setBuildingRaiseInfo(GBuildRaiseInfo rasieInfo) {
		mNaviBL.GDBL_SetBuildingRaiseInfo(rasieInfo);
	}
	
	@Override
	public GStatus updateCloudAvoidInfo(String json) {
		return mNaviBL.GDBL_UpdateCloudAvoidInfo(json);
	}


	@Override
	public GRoadAttr getRoadAttr(GObjectId ObjId, int eRoadAttr) {
		GRoadAttr[] pRoadAttr = new GRoadAttr[1];
		GStatus ret = mNaviBL.GDBL_GetRoadAttr(ObjId, eRoadAttr, pRoadAttr);
		if(ret == GStatus.GD_ERR_OK) {
			return pRoadAttr[0];
		}
		return null;
	}
	@Override
	public boolean isInOverView(){
		return isInOverView;
	}

    @Override
    public NaviPoi selectPoi(GCoord pCoord) {
        if (pCoord != null) {
            GSelectParam selParam = new GSelectParam(GMapViewType.GMAP_VIEW_TYPE_MAIN.ordinal(),
                    pCoord, GSelectCmd.GSELECT_CMD_POINT.nativeValue);
            GPoi[][] szPoiList = new GPoi[1][];
            int[] pCount = new int[1];
            GStatus ret = mNaviBL.GDBL_SelectElementsByHit(selParam, szPoiList, pCount);
            if (ret == GStatus.GD_ERR_OK && (pCount[0] > 0)) {
				return NaviPoi.fromPoi(szPoiList[0][0],Tool.getSystemLanguage(context));
            }
        }
        return null;
    }

	@Override
	public GStatus recoveryView(boolean animation) {
		if ((mNaviBL.GDBL_IsZooming()||mNaviBL.GDBL_IsViewToOverViewRunning())) {
			return GStatus.GD_ERR_FAILED;
		}
		isInOverView = false;
		return innerRecoverView(animation);
	}
	@Override
	public GStatus viewToOverView(GRect bound, GTransFormType errMsg,GRect track,boolean animation) {
		if ((mNaviBL.GDBL_IsZooming()||mNaviBL.GDBL_IsViewToOverViewRunning())) {
			return GStatus.GD_ERR_FAILED;
		}
		isInOverView = true;
		mFromType = errMsg;
		mTrackRect = track;
		return innerViewToOverView(animation);
	}
	private GStatus innerViewToOverView(boolean animation) {
		// The target rect is the screen minus the status bar and a top margin above and a bottom
		// margin below, north-up; e.g. 1080x1920 with a 60px status bar, 90px top and 150px bottom
		// margins gives (0,150)-(1080,1770). The engine derives a new view from the main view, its
		// handle is kept as backupViewHandle, and a transform animation runs from the new to the
		// main handle.
		int[] newViewHandle = new int[1];
		int[] screenSize = Tool.getScreenSize(context);
		GRect screenRect = new GRect(0, 0, screenSize[0], screenSize[1]);
		// 留出顶部和底部控件占用的区域，避免遮挡全览视图
		int topEmpty = (int) context.getResources().getDimension(R.dimen.dimens_30dp);
        int bottomEmpty = (int)context.getResources().getDimension(R.dimen.dimens_50dp);
		int status = (int) Tool.getStatusBarHeight(context);
		GRect rue = new GRect(0, status+topEmpty, screenSize[0], screenSize[1] - bottomEmpty);
		GOverViewParams param = new GOverViewParams(mFromType.ordinal(), rue, screenRect, true,
				GMapViewMode.GMAPVIEW_MODE_NORTH.ordinal(), mTrackRect);
		int[] mainViewHandle = new int[1];
		mNaviBL.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, mainViewHandle);//主地图
		int nMapViewHandle = mainViewHandle[0];
		mNaviBL.GDBL_ViewToOverView(nMapViewHandle , param, newViewHandle);//返回新的view
		backupViewHandle = newViewHandle[0];
		GMapViewInfo[] backupViewInfo = new GMapViewInfo[1];
		mNaviBL.GDBL_GetMapViewInfo(backupViewHandle, backupViewInfo);
		return mNaviBL.GDBL_DynamicView(newViewHandle[0],
				nMapViewHandle, GDynamicViewType.GDYNAMIC_VIEW_TRANSFORM, 
				animation);
	}
	private GStatus innerRecoverView(boolean animation){
		// Restores the view from the saved backup handle, then runs the recovery animation from
		// the value left in that one-slot array to the current main view.
		int[] currentViewHandle = new int[1];
		mNaviBL.GDBL_GetMapViewHandle(GMapViewType.GMAP_VIEW_TYPE_MAIN, currentViewHandle);//主地图
		int[] backHandle = new int[1];
		backHandle[0] = backupViewHandle;
		mNaviBL.GDBL_RecoveryView(backHandle , currentViewHandle[0]);
		return mNaviBL.GDBL_DynamicView(backHandle[0],
				currentViewHandle[0], GDynamicViewType.GDYNAMIC_VIEW_RECOVERY, animation);
	}

	@Override
	public GStatus getGHighWayManeuverInfo(
			GHighWayManeuverInfo[] pHighWayManeuver) {
		return mNaviBL.getHighWayManeuverInfo(pHighWayManeuver);
	}

	@Override
	public GZoomLevel getZoomLevel() {
		GMapViewInfo info = GetMapViewInfo();
		if (info != null) {
			return info.eScaleLevel;
		}
		return null;
	}

	@Override
	public GStatus setPositioningAccuracy(GRGBA uiInnerColor,
			GRGBA uiCircleColor,float mPositionRadius) {
		return mNaviBL.GDBL_SetPositioningAccuracy(uiInnerColor,uiCircleColor,mPositionRadius);
	}

	@Override
	public void setNaviResouceDir(String naviResouceDir) {
		StaticNaviBL.loadEngineLibs(null, null);
		GStatus ret = mNaviBL.GDBL_SetAppPath(naviResouceDir, naviResouceDir.length());
		File file = new File(naviResouceDir);
		Tool.LOG_E("autonavi70_hmi", "[NaviLogic]register GDBL_SetAppPath ret = " + ret
				+ ",dir =" + naviResouceDir + ", isExist: " + file.exists());
	}

	@Override
	public void showCarLanes() {
		mNaviBL.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 1);
		repaintMap();
	}
	@Override
	public void hideCarLanes() {
		mNaviBL.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 0);
		repaintMap();
	}

	@Override
	public GStatus getImage(GImageParam sImageParam,GBitmap[] pImage) {
		return mNaviBL.GDBL_GetImage(sImageParam, pImage);
	}

	@Override
	public GStatus changeParallelRoad() {
		GCarParallelRoad[][] pRoads = new GCarParallelRoad[1][];
		int[] pnNumber = new int[1];
		GStatus result = mNaviBL.GDBL_GetCarParallelRoads(pRoads, pnNumber);
		if (null != pRoads[0] && 0 != pRoads[0].length) {
			GCarParallelRoad goal = pRoads[0][0];
			if( null != goal)
			{
				GObjectId objId = goal.stObjectId;
				result = mNaviBL.GDBL_ChangeCarRoad(objId);
				if( result == GStatus.GD_ERR_OK){
					RouteManager rmg = RouteManager.getInstance();
					if(rmg!= null && rmg.hasGuideRoute()){
						mNaviBL.GDBL_StartRouteCalculation(GCalRouteType.GROU_CAL_CHANGECARROAD);
					}
				}
			}
		}
		return result;
	}

	@Override
	public String getNameFormCoord(GCoord coord) {
		return PoiManager.getInstance().getNearestRoadOrName(coord);
	}

	@Override
	public GStatus showRouteCross(IShowCrossLogic.IShowCrossEndListener listener, int nWidth,
			int nHeight, int nPaddingRight, boolean horizontal,boolean changeMode) {
		
		return mNaviBL.GDBL_ShowRouteCross(listener, nWidth, nHeight, nPaddingRight, horizontal,changeMode);
	}

	@Override
	public GStatus adjustCar(GCoord pCoord) {
		int nMapViewHandle = mNaviBL.getCurrentHMapView();
		if( 0 != nMapViewHandle ){
			GStatus result = mNaviBL.GDBL_AdjustCar(nMapViewHandle,pCoord);
			notifyMapCenterChanged(result);
			return result;
		}
		return null;
	}

	@Override
	public boolean isShowRouteCross() {
		return mNaviBL.GDBL_isShowRouteCross();
	}

	@Override
	public GStatus configsGetRect(GParam eParam, GRect[] pValue) {
		return mNaviBL.GDBL_GetRect(eParam, pValue);
	}



}
