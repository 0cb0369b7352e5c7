/*
 * Runs the map screen: it starts the navigation logic objects, binds a map-layer service, computes
 * the engine's display rectangles and sends each incoming action to the matching map-mode
 * activity. onCreate wires the map view, the logic objects and the layer service, and on a first
 * creation calls enterMap. enterMap chooses between a pending external intent, a saved route to
 * continue guiding and plain map browsing. onNewIntent dispatches actions, and its exit and
 * restart actions run doExit, which tears down singletons, services and observers, finishes the
 * activity and records a normal-exit flag. playExitVoice and startActivityName are set from the
 * exit intent and used by doExit.
 */
package com.autonavi.xmgd.navigator;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.DemoController;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.GpsTrailLayer;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.logic.IMapLayerLogic;
import com.autonavi.xmgd.logic.IMapLayerTipLogic;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLayerLogicImpl;
import com.autonavi.xmgd.logic.MapLayerTipImpl;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.logic.ShowMapLogicImpl;
import com.autonavi.xmgd.logic.WelcomeLogic;
import com.autonavi.xmgd.maplayer.MapLayerService;
import com.autonavi.xmgd.observer.AppStateNotifier;
import com.autonavi.xmgd.observer.GpsObserver;
import com.autonavi.xmgd.observer.LocationObserver;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.observer.MapModeObserver;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.observer.ReverseQueryDispatcher;
import com.autonavi.xmgd.observer.RouteObserver;
import com.autonavi.xmgd.observer.SettingsObserver;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.service.PluginService;
import com.autonavi.xmgd.share.SharePosition;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.MapView;
import com.autonavi.xmgd.voice.TtsManager;
import com.plugin.installapk.newrttc_v2.NewRttcInstance;

import java.lang.reflect.Field;
import java.util.List;

public class Map extends GDActivity implements View.OnClickListener
{

	IMapLayerLogic mapLayerLogic;
	/**
	 * True until enterMap runs; it is saved and restored through the instance state so a recreated
	 * activity does not enter the map a second time.
	 */
	private boolean firstCreate = true; 
	private MapServiceConnection layerServiceConnection;
	
	/**
	 * Handles any pending external intent; it runs on every onResume and, for one action, directly
	 * from enterMap.
	 */
	private MapExtraIntentHandler resumeHandler = new MapExtraIntentHandler(this);

	/**
	 * Read and reset by doExit, so a request to skip the exit voice applies to one exit only.
	 */
	private boolean playExitVoice = true;
	
	
	/**
	 * Class name of an activity to start while exiting; doExit clears it in a finally block, even
	 * when the class cannot be loaded.
	 */
	private String startActivityName;
	
	MapView mapView;
	IMapLogic mapLogic;
	IMapLayerTipLogic mapLayerTipLogic;
	IMapLogic.IMapView mapViewCallback;
	INaviLogic naviLogic;

	/**
	 * backKeyPressed marks a back-key sequence in progress and backKeyPressTime holds when it
	 * began; onPause resets the flag so timing starts again after the screen returns.
	 */
	private boolean backKeyPressed = false;
	private long backKeyPressTime = 0;
	/**
	 * Switches the engine to the main map, then starts the right map-mode activity. An external
	 * intent, if present, wins over a saved continue-route file, and that file is deleted in that
	 * case.
	 */
	private void enterMap()
	{
		naviLogic.viewMainMap();
		sendBroadcast(new Intent("com.autonavi.xmgd.citydata.BROADCAST_ENTER_MAP"));
		
		
		// Cleared before any activity is started, so later onCreate calls (seeded from saved
		// state) skip this method.
		firstCreate = false;
		
		if(NaviApplication.cache_autonavi.getBoolean("tmc_open",true))
		{
			int admincode = this.naviLogic.getMapCenterAdmincode();
			TmcManager.getInstance().prepare(admincode);
		}
		
		if(NaviApplication.cache_autonavi == null)
		{
			NaviApplication.cache_autonavi = getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		}
		// Stored false while the map runs; doExit writes true as its last step, so a false value
		// left on disk means the last session did not pass through doExit.
		NaviApplication.cache_autonavi.edit().putBoolean("mormal_exit", false).commit();
			
		RouteCache routeCache = RouteCache.getInstance();
		
		// 注册进行地图界面的操作到ActivityHistoryStack中
		registerViewMapAction();

		Intent intent = null;
		Intent InitIntent = NaviApplication.getExtraItent();
		
		// External launch: a stale continue-route file would compete with the external request, so
		// it is removed first.
		if (InitIntent != null)
		{
			routeCache.deleteContinueRouteFile();
			Tool.LOG_D("mapapp_dev1", " is from third part!" + InitIntent);
			// This action is handed to the resume handler instead of opening a browsing screen, so
			// intent stays null and nothing is started below.
			if ("com.autonavi.xmgd.action.FORD_START".equals(InitIntent.getAction()))
			{
				resumeHandler.dealExtraIntent();
			}
			else
			{
				intent = new Intent(this, MapViewMode.class);
			}
		}
		else
		{
			intent = new Intent(this, MapViewMode.class);
			// With a saved route, the browsing screen gets the continue-guide action, and the
			// imm_continue_guide flag is copied from the intent that launched this activity
			// (default false).
			if (routeCache.hasContinueRouteFile())
			{
				Tool.LOG_D("mapapp_dev1", " exist route to guide!");
				intent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_CONTINUE_TO_GUIDE");
				intent.putExtra("imm_continue_guide", getIntent()
						.getBooleanExtra("imm_continue_guide", false));
			}
		}

		// Null only on the branch handed to the resume handler.
		if (intent != null)
		{
			Tool.LOG_D("mapapp_dev1", "Map first onCreate :" + intent.getAction());
			startActivity(intent); // 进入地图浏览模式
		}
	}

	/**
	 * Prepares the real-time traffic component and, for certain compass settings, asks the traffic
	 * plugin to fetch content.
	 */
	private void sendRealTrafficBroadcast()
	{
		// The returned instance is not kept; the call is made only for what it does inside the
		// component.
		NewRttcInstance.getInstance(getApplicationContext());

		NaviSettings setting = NaviSettings.getInstance();
		int compassMode = setting
				.getSettingValue(NaviSettings.SHOW_ECOMPASS);

		// 仅在罗盘设置为1或3时发送实时路况广播
		if (compassMode == 1
				|| compassMode == 3)
		{
			Intent intent = new Intent(
					"com.plugin.installapk.realtraffic.autogetcontent");
			// The explicit package limits delivery to that package, and
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach it even while its app is in
			// the stopped state.
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			sendBroadcast(intent);
		}
	}
    


	/**
	 * bindService
	 */
	private void bindMapLayerService()
	{   		
		// The connection is kept in a field because unbindMapLayerService needs the same object to
		// unbind.
		layerServiceConnection = new MapServiceConnection(this);
		this.bindService(new Intent(this, MapLayerService.class), layerServiceConnection,
				Context.BIND_AUTO_CREATE);		
	}
    
   	/**
   	 * unbindService
   	 */
	private void unbindMapLayerService()
	{ 
		// The layer logic is detached first, then the service binding is released; the null check
		// skips unbinding when binding never happened, as when onCreate finished early.
		if(mapLayerLogic != null)
		{
			mapLayerLogic.disconnectService();
		}
		if(layerServiceConnection != null)
		{
			this.unbindService(layerServiceConnection); 
		}		
	}

	/**
	 * Tears down the whole navigator. It plays an optional exit voice, optionally starts another
	 * activity, releases logic singletons, stops the services, finishes this activity, resets the
	 * observers and finally records the normal-exit flag.
	 */
	private void doExit()
	{
		ThirdPartyStastics.getInstance().doRouteFinishStatistics();

		if (playExitVoice)
		{
			SharedPreferences sharedPreference = getSharedPreferences(
					"com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);
			// The exit tip plays only when this setting is 1, and 1 is also the default when the
			// key is missing.
			int state = sharedPreference.getInt("" + NaviSettings.FOOTPOINT_STYLE,
					1);
			if (state == 1)
			{
				WelcomeLogic.createInstance().playExitTip();
			}
		}
		else
		{
			// Skipping the voice is a one-time request: the flag goes back to true for the next
			// exit.
			playExitVoice = true;
		}

		if (startActivityName != null)
		{
			try
			{
				// Any failure to load or start the class is caught and shown as a toast, so the
				// exit goes on.
				startActivity(new Intent(this, Class.forName(startActivityName)));
			}
			catch (Exception e)
			{
				Tool.getTool().showToast(
						"没有找到这个类：" + startActivityName,
						getApplicationContext());
				e.printStackTrace();
			}
			finally
			{
				startActivityName = null;
			}
		}

		if (mapLogic != null)
		{
			mapLogic.onDestory(getApplicationContext());
		}
		if (mapLayerTipLogic != null)
		{
			mapLayerTipLogic.onDestory(getApplicationContext());
		}
		if (mapLayerLogic != null)
		{
			mapLayerLogic.onDestory(getApplicationContext());
		}
		// Shared instances are finished after the per-activity fields, and each is null-checked,
		// since a singleton may never have been created in this session.
		if (MapLogicImpl.shareInstance() != null)
		{
			MapLogicImpl.shareInstance().finish(getApplicationContext());
		}
		if (MapLayerTipImpl.shareInstance() != null)
		{
			MapLayerTipImpl.shareInstance().finish(getApplicationContext());
		}
		if (MapLayerLogicImpl.shareInstance() != null)
		{
			MapLayerLogicImpl.shareInstance().finish(getApplicationContext());
		}
		if (ShowMapLogicImpl.shareInstance() != null)
		{
			ShowMapLogicImpl.shareInstance().finish(getApplicationContext());
		}
		if (SharePosition.getInstance() != null)
		{
			SharePosition.getInstance().reset();
		}
		NewRttcInstance.onDestroy();

		FactoryMode.destroy();
		TtsManager.release();

		// The engine map view and navi logic are destroyed only when this activity holds the
		// current shared instance; a stale or null reference leaves them alone.
		if (isNaviLogicShared())
		{
			naviLogic.destroyMapView();
			naviLogic.cleanUp();
			NaviLogic.destroyInstance();
		}

		// Marks the exit as in progress only when the activity is not already finishing; onDestroy
		// clears this mark once finishing is confirmed.
		if (! isFinishing())
		{
			NaviApplication.setMapExiting(true);
		}
		
		
		DrivingRecordLogic.freeInstance();
		this.stopService(new Intent(this, NaviService.class));
		
		this.stopService(new Intent(this, MapLayerService.class));
		
		sendBroadcast(new Intent("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP"));
		
		
		if (Tool.LOG)
		{
			Tool.LOG_I("map", "[doExit] PluginService.shareInstance()="
					+ PluginService.shareInstance());
		}
		if(PluginService.shareInstance() != null)
		{
			PluginService.shareInstance().release();
		}
		com.autonavi.xmgd.controls.RouteCache.reset();
		GpsTrailLayer.release();
		// finish runs before the observers are reset and the route cache is released, so those
		// steps happen while the activity is already finishing.
		finish();
		
		releaseManagers();
		
		
		RouteCache.release();
		
		if(NaviApplication.cache_autonavi == null)
		{
			NaviApplication.cache_autonavi = getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		}
		NaviApplication.cache_autonavi.edit().putBoolean("mormal_exit", true).commit();
	}

	/**
	 * Resets each observer and dispatcher singleton, so a later session starts with no leftover
	 * listeners or state.
	 */
	private void releaseManagers(){
		MapCenterObserver.getInstance().reset();
		SettingsObserver.getInstance().reset();
		
		AppStateNotifier.getInstance().reset();
		
		MapModeObserver.getInstance().reset();
		
		ReverseQueryDispatcher.getInstance().reset();
		
		NaviStateObserver.getInstance().reset();
		
		LocationObserver.getInstance().reset();
		
		RouteObserver.getInstance().reset();
		
		
		GpsObserver.getInstance().reset();
	}

	/**
	 * True only when naviLogic is non-null and equal to the current shared instance; a null field
	 * gives false instead of throwing.
	 */
	private boolean isNaviLogicShared()
	{
		return naviLogic == null ? false : naviLogic
				.equals(NaviLogic.shareInstance());
	}

	/**
	 * Clears the map status held by the application before the normal finish, whichever path calls
	 * finish.
	 */
	@Override
	public void finish()
	{
		((NaviApplication)getApplicationContext()).setMapStatus(null);
		super.finish();
	}

	
	/**
	 * Passes the screen size in pixels and the density DPI to the engine using the PPI/DPI scale
	 * mode; the third value is passed as 0.0.
	 */
	private void applyScaleRate() 
	{
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        
        float        density    = dm.density;  
        int         densityDPI = dm.densityDpi;  
        float        xdpi       = dm.xdpi;  
        float        ydpi       = dm.ydpi;  
        int widthPixels  = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        
        Tool.LOG_D("mapapp70_hmi", "  DisplayMetrics(111) screenWidth=" + widthPixels + "; screenHeight=" + heightPixels);
        Tool.LOG_D("mapapp70_hmi", "  DisplayMetrics xdpi=" + xdpi + "; ydpi=" + ydpi);
        Tool.LOG_D("mapapp70_hmi", "  DisplayMetrics density=" + density + "; densityDPI=" + densityDPI);
		
		int displayWidthDot  = widthPixels;
		int displayHeightDot = heightPixels;
		
		// Short and long sides of the screen, independent of orientation.
		int ppi_dpi_width  = Math.min(widthPixels, heightPixels);
		int ppi_dpi_height = Math.max(widthPixels, heightPixels);
		
		naviLogic.setScaleRate(GScaleRate.GSCALERATE_PPI_DPI, 
				displayWidthDot, displayHeightDot, 0.0, densityDPI);
	}

	/**
	 * Builds the text-vector, dynamic-purpose and traffic-map display rectangles from the screen
	 * size, orientation, status-bar height and dimension resources, then hands them with the
	 * orientation to the settings. Right and bottom edges are inclusive, hence every "- 1".
	 */
	private void initMapViewConfig() {
		
		GDisplayOrientation pos = GDisplayOrientation.G_DISPLAY_ORIENTATION_H;
		int[] 				displaySizeRelatAreaStartPointIn = new int[2];
		GRect 				textVectorDispalyRectIn          = new GRect();
		GRect 				tmcMapDispalyRectIn              = new GRect();
		GRect 				dynamicPurposeDispalyRectIn      = new GRect();
		
		DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        
        int orentation = getResources().getConfiguration().orientation;
        
        Tool.LOG_D("mapapp70_hmi", "  initMapViewConfig orientation="    + orentation);
        Tool.LOG_D("mapapp70_hmi", "  initMapViewConfig widthPixels="  + dm.widthPixels);
        Tool.LOG_D("mapapp70_hmi", "  initMapViewConfig heightPixels="  + dm.heightPixels);
		// Only landscape is treated as horizontal; portrait and any other reported orientation
		// fall into the vertical branch.
		if (orentation == Configuration.ORIENTATION_LANDSCAPE) {
			pos = GDisplayOrientation.G_DISPLAY_ORIENTATION_H;
			displaySizeRelatAreaStartPointIn[0] = dm.widthPixels;
			displaySizeRelatAreaStartPointIn[1] = dm.heightPixels;
			
			float changeHeight = getStatusBarHeight();
			
			float dynamicPurposeTopPixel = getResources().getDimension(2131362098);
			dynamicPurposeTopPixel += changeHeight;
			// Landscape text area is the right half of the screen below the top offset; for
			// example a 1280 by 720 screen gives x from 640 to 1279 and bottom 719.
			textVectorDispalyRectIn = new GRect(displaySizeRelatAreaStartPointIn[0]/2, (int) (dynamicPurposeTopPixel), 
					displaySizeRelatAreaStartPointIn[0] - 1, displaySizeRelatAreaStartPointIn[1] - 1);
			// The traffic-map rectangle always covers the full screen.
			tmcMapDispalyRectIn     = new GRect(0, 0, 
					displaySizeRelatAreaStartPointIn[0] - 1, displaySizeRelatAreaStartPointIn[1] - 1);
			
			float speedPurposeTopPixel = getResources().getDimension(2131362198);
			float purposeBottomPixel   = getResources().getDimension(2131361922);
			// Spans the full width, from the speed-purpose top plus the status bar down to the
			// screen height minus the bottom dimension, minus 1.
			dynamicPurposeDispalyRectIn      = new GRect(0, 
					(int) (speedPurposeTopPixel + changeHeight), 
					displaySizeRelatAreaStartPointIn[0] - 1, (int) (displaySizeRelatAreaStartPointIn[1]-purposeBottomPixel-1));
		} else {
			pos = GDisplayOrientation.G_DISPLAY_ORIENTATION_V;
			displaySizeRelatAreaStartPointIn[1] = dm.heightPixels;
			displaySizeRelatAreaStartPointIn[0] = dm.widthPixels;
			float changeHeight = getStatusBarHeight();
			
			float dynamicPurposeTopPixel = getResources().getDimension(2131361935);
			dynamicPurposeTopPixel += changeHeight;
			
			GRect[] displayRect = new GRect[1];
			NaviSettings.getInstance().getRectParam(GParam.G_V_ZOOM_VIEW_RECT, displayRect);
			// Portrait text area is the full width, with its bottom at half the height left after
			// the status bar; for example height 1280 and status bar 50 give (1280 - 50) / 2 =
			// 615.
			textVectorDispalyRectIn = new GRect(0, (int) (dynamicPurposeTopPixel),
					displaySizeRelatAreaStartPointIn[0] - 1, 
					(displaySizeRelatAreaStartPointIn[1]-(int)changeHeight)/2);
			tmcMapDispalyRectIn     = new GRect(0, 0, 
					displaySizeRelatAreaStartPointIn[0] - 1, displaySizeRelatAreaStartPointIn[1] - 1);

			float speedPurposeTopPixel = getResources().getDimension(2131362198);
			float purposeBottomPixel   = getResources().getDimension(2131361922);
			dynamicPurposeDispalyRectIn      = new GRect(0, (int) (speedPurposeTopPixel + changeHeight), 
					displaySizeRelatAreaStartPointIn[0] - 1, (int) (displaySizeRelatAreaStartPointIn[1]-purposeBottomPixel)-1);
		}
		NaviSettings.getInstance().updateDisplayRects(pos, displaySizeRelatAreaStartPointIn, textVectorDispalyRectIn, dynamicPurposeDispalyRectIn, tmcMapDispalyRectIn);
	}
	
	/**
	 * 获得状态栏的高度
	 */
	private float getStatusBarHeight()
	{
		float statusBarHeight = 0;
		try
		{
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Starts this activity with the exit action; onNewIntent handles that action by calling
	 * doExit, with the voice and next-activity extras at their defaults.
	 */
	final void sendExitAppIntent()
	{
		Intent i = new Intent(this, Map.class);
		i.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
		i.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(i);
	}
		
	/**
	 * Logs at most 10 running tasks, reporting each task's base and top activity and its activity
	 * counts; null lists and entries are skipped.
	 */
	final void logRunningTasks()
	{
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> infos = manager.getRunningTasks(10);
		if (infos != null)
		{
			for (int i = 0; i < infos.size(); i++)
			{
				ActivityManager.RunningTaskInfo info = infos.get(i);
				if (info != null)
				{
					Tool.LOG_D("mapapp70_hmi", ("Running [" + i + "] taksk:baseActivity:" +info.baseActivity));
					Tool.LOG_D("mapapp70_hmi" , ("Running  [" + i + "] taksk:baseActivity:" + info.topActivity));
				
					Tool.LOG_D("mapapp70_hmi" , ("Running  [" + i + "] taksk: numActivities:" + info.numActivities));
					Tool.LOG_D("mapapp70_hmi" , ("Running  [" + i + "] taksk: numRunning:" + info.numRunning));
				}
			}
		}
	}

    /**
     * Clears any shown track: it stops a running demo, deletes the current route, gives the engine
     * an empty track-line array, and removes trace signs and start/end markers. Each step is
     * skipped when its object is null.
     */
    final void clearTrace()
    {
		DemoController demo = DemoController.getInstance();
		if (demo != null)
		{
			demo.stopDemo();
		}

		RouteManager manager = RouteManager.getInstance();
		if (manager != null)
		{
			manager.deleteRoute();
		}

		if (naviLogic != null)
		{
			GTrackLineInfo[] trackInfos = new GTrackLineInfo[0];
			naviLogic.setTrackLineInfo(trackInfos, new GRect());
		}

		if (mapLogic != null)
		{
			mapLogic.showTraceSigns(null, 0);
			mapLogic.showTraceStartAndEndPoint(null);
		}
	}

	/**
	 * Empties the history first, so the view-map action becomes the only entry and back navigation
	 * starts from the map.
	 */
	final void registerViewMapAction()
	{
		ActivityHistoryStack.getInstance().clearHistory();
		ActivityHistoryStack.getInstance().pushClassAndAction(
				Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
	}
	
    @Override
    public void onClick(View v)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// Called before super.onCreate so the base activity reads the flag during its own
    	// creation.
    	setIsCanSetLanguageToEngine(false);
        super.onCreate(savedInstanceState);
        
		if (Tool.LOG)
		{
			Tool.LOG_D("mapapp.dev2",
					"【map】onCreate(Bundle savedInstanceState)");
		}
            
        // 检测是否需要重启
        if (this.isNeedFinishAndReboot())
        {
            // The restart request replaces normal startup; returning here leaves every field
            // unset, including naviLogic.
            sendRestartIntent();
            return;
        }

        // 将地图存在的状态设置到NaviApplication中
        naviLogic = NaviLogic.shareInstance();
        // Set before the naviLogic checks. onDestroy clears it again when finishing.
        NaviApplication.setMapExist(true);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Tool.LOG_D("mapapp70_hmi", "[Map] onCreate " + this);

        setContentView(2130903110);
        
        NaviApplication.setStatusBarHeight(getStatusBarHeight());
                
        // 从onSaveInstanceState中恢复数据
        if (null != savedInstanceState)
        {
            // Keeps the stored value when the activity is recreated, so enterMap is not called
            // again after, for example, a configuration change.
            firstCreate = savedInstanceState.getBoolean("isFirstCreate", firstCreate);
        }
        mapView = (MapView)findViewById(R.id.mapView);
		mapView.setMapViewListener(new MapTipListener(this));
                                                          
        
        // 获得地图的Logic
        naviLogic = NaviLogic.shareInstance();
        // These logic objects are created and given the view callback before the naviLogic check,
        // so they exist even when the activity finishes right after.
        mapLogic = MapLogicImpl.createInstance(this.getApplicationContext());
        mapLayerTipLogic = MapLayerTipImpl.createInstance(this.getApplicationContext());
        mapViewCallback = new MapViewAdapter(this);
        
		mapLogic.setMapView(mapViewCallback);

        mapLogic.onCreate(getApplication(), null);
        mapLayerTipLogic.onCreate(getApplication(), null);
        
        // naviLogic needs init?
        if (naviLogic == null)
        {
            // A null shared logic means navigation was not initialized; the user is told and the
            // activity closes without binding services.
            new Intent();
            
            Toast.makeText(this, "导航未初始化,退出", Toast.LENGTH_LONG).show();
            
            finish();
        }
        else if (!isNaviLogicShared())
        {
            // A non-null but different instance also closes the activity; the setup below needs
            // the shared one.
            finish();
        }
        else
        {          
            // 获得MapLayer的Logic
            mapLayerLogic = MapLayerLogicImpl.shareInstance();
            // Reuses a shared layer logic if one exists, otherwise creates it.
            if (mapLayerLogic == null)
           	{
            	mapLayerLogic = MapLayerLogicImpl.createInstance();
            }
            mapLayerLogic.onCreate(getApplication(), new PoiLayerCallback(this));
                                                                           
            // 绑定MapLayerService
            this.startService(new Intent(this, MapLayerService.class));
            bindMapLayerService();

            // 初始化画图空间  
			applyScaleRate();

			// Runs after applyScaleRate so the engine has its scale before the display rectangles
			// are set.
			initMapViewConfig();
            
            // 发送实时路况广播
            sendRealTrafficBroadcast();
						
			// 检查是否已经有路径请求
			mapLogic.addSearchRoute();
			NaviSettings setting = NaviSettings.getInstance();
			// The traffic route option is set to 0 before enterMap can start any route guidance.
			setting.setNaviParam(GParam.G_ROUTE_TMC_OPTION, 0);
            // 第一次调用该方法或者调用:viewMainMap() 同时进入地图模式
            if(firstCreate)
            {
            	enterMap();
            }
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch(id)
        {
            case 1:   // 退出
            {
            	// Id 1 is the exit confirmation; its buttons go to MapConfirmListener and its
            	// texts come from string resources.
            	dialog = new CustomDialog(this, 0, new MapConfirmListener(this));
				((CustomDialog) dialog).setTitleName(Tool.getString(getApplicationContext(), 2131165349));
				((CustomDialog) dialog).setTextContent(Tool.getString(getApplicationContext(), 2131165350));
				((CustomDialog) dialog).setBtnSureText(Tool.getString(getApplicationContext(), 2131165465));
				((CustomDialog) dialog).setBtnCancelText(Tool.getString(getApplicationContext(), 2131165466));
            }
            break;
            default:
            {
                // Unknown ids fall through to the base activity.
                dialog = super.onCreateDialog(id);
            } 
            break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
		
        // unbind服务service
		unbindMapLayerService();
		
		// The exists and exiting flags are cleared only on a real finish; a destroy for recreation
		// keeps them set.
		if (isFinishing())
		{
			NaviApplication.setMapExist(false);
		}

		if (isFinishing())
		{
			NaviApplication.setMapExiting(false);
		}

		// Refreshed from the shared instance, which doExit may already have destroyed.
		naviLogic = NaviLogic.shareInstance();
		if (naviLogic != null)
		{
			Tool.LOG_D("mapapp70_hmi", "[Map] onDestroy " + this);
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		boolean isHandled = true;

		switch (keyCode)
		{

		// Back is always consumed. The first back key-down stores a time, and the exit dialog
		// appears only when a later back key-down in the same sequence comes more than 5000 ms
		// after it; for example presses at 0 ms and 5001 ms open the dialog, while 0 ms and 3000
		// ms do not.
		case KeyEvent.KEYCODE_BACK:
			if (!backKeyPressed)
			{
				backKeyPressTime = SystemClock.elapsedRealtime();
			}
			backKeyPressed = true;

			if (SystemClock.elapsedRealtime() - backKeyPressTime > 5000)
			{
				// 显示退出应用对话框
				this.showDialog(1);
			}

			break;

		default:
			// Only non-back keys reach the base handler, and its result is returned.
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}

		return isHandled;
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Intents without an action are ignored, because every branch below is chosen by action.
        if (null == intent || null == intent.getAction())
        {
            return;
        }

		Tool.LOG_D("mapapp70_hmi", " [Map] onNewIntent " + intent.getAction());

        // Each view branch first switches the engine to the needed map view, then starts the mode
        // activity with NEW_TASK and CLEAR_TOP so an existing instance is brought forward instead
        // of stacked.
        if("com.autonavi.xmgd.navigator_new.action.show_trace".equals(intent.getAction()))
        {// 显示踪迹
			naviLogic.viewMainMap();
            Intent mITrace = new Intent(this, MapTraceMode.class);	
            mITrace.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mITrace);
            
        }
        else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE".equals(intent.getAction()))
        {//  观察整个路径
			naviLogic.viewWholeMap();

			Intent mIWholeView = new Intent(this, MapWholeViewMode.class);
			// needCount and fromNaviMenu are copied through, each defaulting to false.
			mIWholeView.putExtra("needCount", intent.getBooleanExtra(
					"needCount", false));
			mIWholeView.putExtra("fromNaviMenu", intent.getBooleanExtra(
					"fromNaviMenu", false));

			mIWholeView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIWholeView);
			
        }
        else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP".equals(intent.getAction()))
        { //进入地图界面
			naviLogic.viewMainMap();

			Intent mViewMap = new Intent(this, MapViewMode.class);

			mViewMap.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mViewMap);

			// 注册进行地图界面的操作到ActivityHistoryStack中
			registerViewMapAction();
        }

        else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_DEMO".equals(intent.getAction()))
        { //进入模拟引导界面
			naviLogic.viewMainMap();

			Intent mViewDemo = new Intent(this, MapDemoMode.class);

			mViewDemo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mViewDemo);
			
        }
        else if("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE".equals(intent.getAction()))
        { //进入车辆引导界面
			naviLogic.viewMainMap();

			Intent mViewGuide = new Intent(this, MapGuideMode.class);
			mViewGuide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mViewGuide);
			
        }
        else if("com.autonavi.xmgd.navigator_new.action.show_map_pois".equals(intent.getAction()))
        {
			naviLogic.viewMainMap();

			Intent mShowPois = new Intent(this, MapShowMapMode.class);
			mShowPois.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();
			//添加要显示的poi信息
			bundle.putSerializable("poi_union", intent
					.getSerializableExtra("poi_union"));

			bundle
					.putInt("poi_type", intent.getIntExtra(
							"poi_type", 0));
			bundle.putString("poi_back_name", intent
					.getStringExtra("poi_back_name"));
			mShowPois.putExtras(bundle);
			startActivity(mShowPois);			
        }
        else if("com.autonavi.xmgd.navigator_new.action.select_poi".equals(intent.getAction()))
        {// 选择经过点或途经点
			naviLogic.viewMainMap();

			Intent mSelectPois = new Intent(this, MapSelectPointMode.class);
			mSelectPois.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();
			// Copies the set-destination flag (default false), the purpose (default 2) and the
			// back name for the point-selection screen.
			bundle.putBoolean("sp_setdest", intent.getBooleanExtra(
					"sp_setdest", false));
			bundle.putInt("sp_purpose", intent.getIntExtra("sp_purpose",
					2));
			bundle.putString("sp_backName", intent
					.getStringExtra("sp_backName"));
			mSelectPois.putExtras(bundle);
			startActivity(mSelectPois);
			
        }
        else if("com.autonavi.xmgd.navigator_new.action.set_dest".equals(intent.getAction()))
        {// 设置终点
			naviLogic.viewMainMap();
			// 删除已有的路线
			RouteManager.getInstance().deleteRoute();

			Intent mSelectPois = new Intent(this, MapCalRouteMode.class);
			mSelectPois.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();

			// Only the single-POI extra is forwarded; the key is used as written.
			bundle.putSerializable("atuonavi_action_param_poi", intent
					.getSerializableExtra("atuonavi_action_param_poi"));
			mSelectPois.putExtras(bundle);

			startActivity(mSelectPois);
			
        }
        else if("com.autonavi.xmgd.navigator_new.action.mutil_poi_route".equals(intent.getAction()))
        {// 重新规划路线
			naviLogic.viewMainMap();
			// 删除已有的路线
			RouteManager.getInstance().deleteRoute();

			Intent mSelectPois = new Intent(this, MapCalRouteMode.class);
			mSelectPois.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);

			Bundle bundle = new Bundle();

			// Same as setting a destination, but the POI list extra is forwarded instead.
			bundle.putSerializable("atuonavi_action_param_poi_list",
					intent
							.getSerializableExtra("atuonavi_action_param_poi_list"));
			mSelectPois.putExtras(bundle);
			startActivity(mSelectPois);
			
        }
        else if("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP".equals(intent.getAction()))
        {
			// Both extras are stored before doExit, which reads them; play_exitvoice defaults to
			// true and start_activity may be null.
			playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
			startActivityName = intent.getStringExtra("start_activity");
			doExit();
        }
		else if ("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP".equals(intent.getAction()))
		{
			playExitVoice = intent.getBooleanExtra("play_exitvoice", true);
			// Restart first runs the full exit, then asks for a new start.
			doExit();

			sendRestartIntent();
		}
		else if ("com.autonavi.xmgd.navigator_new.action.from_third_part".equals(intent.getAction())
				&& NaviApplication.getExtraItent() == null)
		{
			// No extra intent waits (the link was refused): back to map browsing.
			startActivity(new Intent(this, MapViewMode.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
    }
        
	@Override
    protected void onPause()
    {
		Tool.LOG_D("mapapp70_hmi", "[Map] onPause " + this);
        super.onPause();
        // Resets the back-key sequence, so time spent away does not count toward the 5000 ms wait.
        backKeyPressed = false;
        // 切换到其他的Activity了
    }

    @Override
    protected void onResume()
    {
		Tool.LOG_D("mapapp70_hmi", "[Map] onResume " + this);
        super.onResume();
        // Runs on every resume, so an external intent that arrives while the map already exists is
        // handled too.
        resumeHandler.dealExtraIntent();
    }    
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        
        // 保存数据
        outState.putBoolean("isFirstCreate", firstCreate);
    }

    @Override
    protected void onStart()
    {
		Tool.LOG_D("mapapp70_hmi", "[Map] onStart " + this);
        super.onStart();
    }

    @Override
    protected void onStop()
    {	
		Tool.LOG_D("mapapp70_hmi", "[Map] onStop " + this);
    	super.onStop();
    }



}
