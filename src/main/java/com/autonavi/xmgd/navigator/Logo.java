/*
 * Startup screen that readies the navigation app and hands off to the map or to data update.
 * onCreate applies the screen and logging settings, loads the engine libraries, and checks whether
 * the launch intent marks a killed process; if so it only shows a restart dialog. Otherwise it
 * starts the data update service and either binds the auto-unzip service when zip packages wait in
 * the download folder, or checks base resource completeness. Those results come back
 * asynchronously, through message 500 on the main-looper handler or through unzip callbacks posted
 * to it. The helper classes then call the package-private methods here to move on to the map, data
 * update or exit.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.util.Logger;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.citydata.DataUpdateService;
import com.autonavi.xmgd.citydata.DataUpdateService.AutoUnzipBinder;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.citydata.IAutoUnzipListener;
import com.autonavi.xmgd.citydata.ZipFileFilter;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.BaseActivity;
import com.autonavi.xmgd.logic.WelcomeLogic;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst.NaviPath;
import com.autonavi.xmgd.plugin.contentprovider.PluginProviderConst.NaviResource;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.update.SoftUpdateInstance;
import com.autonavi.xmgd.update.UpdateConstants;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;

/**
 * Splash activity that also listens for auto-unzip results; each helper created by a field
 * initializer receives this instance.
 */
public final class Logo extends BaseActivity implements IAutoUnzipListener
{	
    /**
     * Bind flags that guard bindService/unbindService, so each connection is unbound at most once;
     * package-private, so other classes in this package can reach them.
     */
    boolean isNaviServiceBound = false;
    boolean isDataServiceBound = false;
    /**
     * Service handles; stay null until something assigns them, and onDestroy and stopNaviAndFinish
     * check for null before use.
     */
    NaviBinder naviServiceController;
    AutoUnzipBinder autoUnzipBinder;
    /**
     * Filled as a side effect of hasZipFiles with the zip packages found in the download folder;
     * stays null if that folder is absent.
     */
    File[] unzipFiles;
    
    private ServiceConnection naviServiceConnection = new LogoServiceConnection(this);
    /**
     * Bound to the main looper, so posted tasks and messages from the worker thread or the unzip
     * service run on the UI thread.
     */
    Handler handler = new LogoMessageHandler(this, Looper.getMainLooper());
    private ServiceConnection dataServiceConnection = new LogoAutoUnzipConnection(this);

	/** 设置屏幕常亮 */
    private void applyKeepScreenSetting() 
    {
        // Reads the int under the key made from NaviSettings.LANE_GUIDE; a missing key defaults to
        // 1, which keeps the screen on.
        SharedPreferences sysSettings = getSharedPreferences("com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);
        if (sysSettings != null && sysSettings.getInt(NaviSettings.LANE_GUIDE + "", 1) ==1) 
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } 
        else 
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }		
    }
    
    /** 显示系统版本信息*/
	private void logBuildInfo() 
	{
		// Each line logs one Build field under the same tag, only when Tool.LOG is set.
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.DEVICE);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.MODEL);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.MANUFACTURER);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.HOST);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.ID);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.PRODUCT);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.TYPE);
		if(Tool.LOG)Tool.LOG_I("autonavi70_hmi" , "[Start] " + Build.USER);
	}

    /** 启动检数据查更新 */
	final void startDataUpdateActivity() 
	{
		// An update check is queued before leaving for DataUpdate, just as before opening the map.
		startUpdateCheck();
		if(Tool.LOG) Tool.LOG_I("autonavi70_hmi","[DataCheck] startDataUpdateWithResource :" + NaviApplication.NAVIDATA );
		// DataUpdate receives its arguments inside a nested Bundle under the key "bundle", not as
		// top-level extras.
		Intent intent = new Intent(Logo.this, DataUpdate.class);
	    Bundle bundle = new Bundle();
	    
	    //传递ADCODE
	    bundle.putIntArray("admincode", new int[]{6});
	    
	    intent.putExtra("bundle", bundle);
	    startActivity(intent);
    }

    /** 停止引擎并结束activity */
    final void stopNaviAndFinish() 
    {
        // Release the engine controller before unbinding, since unbinding drops this activity's
        // link to the service.
        if (naviServiceController != null) 
        {
            naviServiceController.release();
        }
        unbindNaviService();

        // Unbinding alone leaves a started service running, so it is stopped explicitly before the
        // activity finishes.
        stopService(new Intent(this, NaviService.class));
		finish();
	}
    
    /** 启动地图页面 */
	final void openMapActivity() 
	{
		startUpdateCheck();
		// Unbind before the map starts so this activity holds no connection once finish() runs.
		unbindNaviService();
        
		// The map's class and view action are recorded in the app's history stack before it is
		// started.
		ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
        Intent openMapIntent = new Intent(this, Map.class);
        // Carries the caller's continue-guidance flag on to the map, defaulting to false when the
        // extra is absent.
        openMapIntent.putExtra("imm_continue_guide", getIntent().getBooleanExtra("imm_continue_guide", false));
        openMapIntent.setPackage("com.autonavi.xmgd.navigator.tob");
        this.startActivity(openMapIntent);
        finish();
	}
	
	 /**
     *1.播放欢迎页欢迎词
     *2.启动并绑定导航服务 */
    final void startWelcomeAndService()
    {
        // 播放欢迎页欢迎词
        Intent intent = this.getIntent();
        // The welcome plays only when the intent does not ask to mute and the int under the
        // FOOTPOINT_STYLE key is 1, the default when unset.
        if (!intent.getBooleanExtra("should_mute", false)
                && 1 == getSharedPreferences("com.autonavi.xmgd.navigator.tob",  
        		Context.MODE_PRIVATE).getInt(NaviSettings.FOOTPOINT_STYLE + "", 
        				 	1)
        				) 
        {
        	WelcomeLogic.createInstance().playWelcome(
        			getApplicationContext()
        	);
		}
        
        // The shared Tool gets the application context before the service starts.
        Tool.getTool().setApplicationContext(
        		getApplicationContext() 
        );

    	//启动并绑定导航服务
        startAndBindNaviService();
    }
	
	/** 启动并绑定导航服务 */
    private void startAndBindNaviService() 
    {
        // startService plus bindService means the service outlives this binding; later calls are
        // skipped while the bound flag is set.
        if (!isNaviServiceBound) 
        {
            //启动导航服务
            startService(new Intent(this, NaviService.class));
            //绑定导航服务
            Intent intent = new Intent(this, NaviService.class);
            intent.setAction("com.autonavi.xmgd.service.NaviService.ACTION_BIND_START");
            // BIND_AUTO_CREATE creates the service if startService has not yet done so.
            bindService(intent, naviServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

	/** 解绑导航服务 */
    private void unbindNaviService()
    {
        // Only one unbind per successful bind; calling unbindService for a connection not bound
        // throws IllegalArgumentException.
        if (isNaviServiceBound) 
        {
            unbindService(naviServiceConnection);
            isNaviServiceBound = false;
        }
    }	
    
	/** 启动检查更新 */
    private void startUpdateCheck()
    {
		// 检查自动更新
    	 SoftUpdateInstance.getInstance(getApplicationContext()).checkUpdate(
                 UpdateConstants.CHECK_TYPE,
                 Resource.getResource(getApplicationContext()).mVersionCode,
                 Tool.getTool().getImei(getApplicationContext()), 
                 Tool.getSystemLanguage(getApplicationContext())
         );
    }
    
	/** 检查data完整性 */
	final void checkDataComplete() 
	{
        if(Tool.LOG)Tool.LOG_I("autonavi70_hmi","[DataCheck] doDataCompleteCheck");
        
        // 查询基础资源是否完整
        if( !GlobalCity.isBaseResourceComplete(
        		NaviApplication.NAVIDATA, 
        		getResources().getString(R.string.ENGINE_VERSION)))
        {
            //如果不完整，在子线程中处理
            Thread thread = new Thread(new LogoDataCleanTask(this));
            // The check failed, so the worker thread handles the incomplete data and the UI thread
            // is not blocked; the complete case goes straight to message 500.
            thread.start();
        }else
        {
        	//如果完整，直接通知handler
        	handler.sendEmptyMessage(500);
        }
	}
	
	/**
	 * True when the resource version read from NAVIDATA is not an empty string, compared ignoring
	 * case.
	 */
	final boolean hasResVersion()
	{
		// 资源版本不为空
		return !("".equalsIgnoreCase(GlobalCity.getResVersion(NaviApplication.NAVIDATA)));
	}
	
    /** 检查是否存在zip包 */
    private boolean hasZipFiles()
    {
        if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] checkZipFile");
        // Looks in NAVIDATA plus "download/", so NAVIDATA is expected to end with a separator.
        File dataDir = new File(NaviApplication.NAVIDATA + "download/");
        if(dataDir.exists() && dataDir.isDirectory()){
            // listFiles returns null on an I/O error, which counts the same as an empty folder.
            if( (unzipFiles = dataDir.listFiles(new ZipFileFilter())) != null && unzipFiles.length >0){
                return true;
            }
        }
        return false;
    }
    
    /** 绑定自动解压service */
    private void bindDataService()
    {
        // Skipped when already bound, so a second call does not register the same connection
        // twice.
        if (!isDataServiceBound) 
        {
            if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] bindDataService isDataServiceBinded:" + isDataServiceBound);
            Intent intent = new Intent(Logo.this, DataUpdateService.class);
            intent.setAction("com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START");
            bindService(intent, dataServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    /** 解绑自动解压service */
    private void unbindDataService()
    {
        // Guarded by the flag, so onDestroy can call it whether or not the bind happened.
        if (isDataServiceBound)
        {
            if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] unbindDataService isDataServiceBinded:" + isDataServiceBound);
            unbindService(dataServiceConnection);
            isDataServiceBound = false;
        }
    }
   
    /**
     * 启动dataupdate service
     * @return 是否已启动service
     */
    private boolean startDataService()
    {
        if(Tool.LOG)Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] startDataService");
        
        // Needs the engine libraries that onCreate loads before calling this method.
        String version = StaticNaviBL.getInstance().getEngineVersion().szVersion;
        
        // 启动检数据service
        Intent intent = new Intent(Logo.this,DataUpdateService.class);
        intent.setAction("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE");
        // Sets the package so the intent targets this app's own service.
        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        
        //data数据，传入后台检数据进程
        Bundle bundle = new Bundle();
        bundle.putString("mHttpurl", ServerUrls.mapUpdateUrl);
        bundle.putString("mMapDataPath", "data/");
        bundle.putString("mTaiwanDataPath", "taiwan/");
        bundle.putString("mEngineVersion", version);
        bundle.putInt("mSyscode", RouteConfig.defaultVersion);
        
        //资源包path
        String sOEMAssetsPath = null;
        // The resource path comes from the plugin content provider; if several rows come back the
        // last one wins.
        Cursor pathCursor = this.getContentResolver().query(NaviResource.NAVI_RESOURCE_PATH_URI,
                new String[] { "navi_resource_path" }, null, null, null);
        if (pathCursor != null)
        {
            while (pathCursor.moveToNext()) {
                sOEMAssetsPath = pathCursor.getString(pathCursor.getColumnIndex("navi_resource_path"));
            }
            pathCursor.close();
        }
        // Without a resource path, or a data path below, the service is not started and false is
        // returned.
        if(sOEMAssetsPath == null || sOEMAssetsPath.length() == 0) return false;
        bundle.putString("mAssetsPath", sOEMAssetsPath);
        
        // 导航数据path
        String naviDataPath = null;
        Cursor cursor = this.getContentResolver().query(
        		NaviPath.NAVI_DATA_PATH_WITHOUT_CHECK_URI,
                new String[] { "navi_data_path" }, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                naviDataPath = cursor.getString(cursor.getColumnIndex("navi_data_path"));
            }
            cursor.close();
        }
        if(naviDataPath == null || naviDataPath.length() == 0) return false;
        bundle.putString("mNaviDataPath", naviDataPath);
        
        //程序版本
        String packageName = getPackageName();  
        // If the package lookup fails, the APK version is sent as "0".
        int verCode = 0; 
        try {
            verCode = getPackageManager().getPackageInfo(packageName,16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }   
        bundle.putString("mApkVersion", String.valueOf(verCode));
        //硬件手机信息
        bundle.putString("mImei", Tool.getTool().getImei(getApplicationContext()));
        
        // 加入bundle后，用intent传入service
        intent.putExtra("bundle", bundle);        
        // All settings travel in a nested Bundle under "bundle"; true means the service start was
        // requested.
        startService(intent);
        
        return true;
    }

	@Override
	public void finish() 
	{
		// Logs before delegating, so every finish path, including the helper-driven ones, is
		// traced.
		if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Logo] finish! " + this);
		super.finish();
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// 设置屏幕常亮
		applyKeepScreenSetting();
		
		// Volume keys adjust the music stream, which the welcome speech uses, while this screen is
		// shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Logo] oncreate intent = " + getIntent().toString());
		
		//从资源读取defaultVersion
		RouteConfig.defaultVersion = Integer.valueOf(getResources().getString(R.string.SOFTWARE_VERSION));
		
		// 初始化Url
		if(ServerUrls.initUrls()){
			Toast.makeText(this, "存在Url的配置文件", Toast.LENGTH_LONG).show();
		}
		//关闭接口日志
		Tool.setLogStatus(false);
		// Turns off the engine-side logger as well.
		Logger.setLogStatus(false);
		
        //关闭统计日志
        ThirdPartyStastics.SetDebug(false);
        
        //设置国际版相关配置
        ThirdPartyStastics.internationalStatistics(getApplicationContext());
        
		if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Logo] onCreate! " + this);
		
		Tool.getTool().setApplicationContext(getApplicationContext());
		logBuildInfo();
		// Layout is set before the orientation lock and engine loading.
		setContentView(R.layout.logo);
		
		// 锁定当前屏幕朝向
    	lockCurrentOrientation();
    	
		// Engine libraries load before startDataService reads the engine version.
		StaticNaviBL.loadEngineLibs(getApplicationContext(), NaviApplication.NAVIDATA);
		final Bundle bundle = getIntent().getExtras();
		// A relaunch flagged as a killed process only shows the restart dialog; no data work
		// starts.
		if(bundle != null && bundle.getBoolean("isProcessKilled", false)){
			showDialog(1);
		}else
		{
			try
			{
				//检查是否需要删除gconfigUser.dat
				if(NaviApplication.cache_autonavi == null)
				{
					// The shared cache is created lazily if the application has not set it yet.
					NaviApplication.cache_autonavi = getSharedPreferences("autonavi", 0);
				}
				// GconfigUser.dat is deleted only while the flag is true (the default), then the
				// flag is stored as false so later launches keep the file; any exception here is
				// ignored.
				if(NaviApplication.cache_autonavi.getBoolean("delete_last_share", true))
				{
					File gconfigUserFile = new File(NaviApplication.NAVIDATA + "GNaviData/GconfigUser.dat");
					Tool.deleteFile(gconfigUserFile);
					
					NaviApplication.cache_autonavi.edit().putBoolean("delete_last_share", false).commit();
				}
			}catch(Exception e)
			{
			}

			// The data service is started on each normal launch before choosing between unzipping
			// and the data check.
			startDataService();
			
			/*优先检测解压包并重启地图，如果不存在解压包则直接进行检数据操作*/
			if(!hasZipFiles())
			{
				checkDataComplete();
			}else
			{
				// 绑定自动解压service
				bindDataService();
				// 显示正在启动进程框
				showDialog(2);
			}		
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog resultDialog = null;
		// Id 1 is the restart prompt after a killed process, id 2 the startup progress shown while
		// unzipping; any other id returns null.
		switch (id) 
		{
		case 1:
			//软件崩溃重启
			CustomDialog customDialog = new CustomDialog(Logo.this, 0, new LogoExitDialogListener(this));
			customDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.hint));
			customDialog.setTextContent("导航程序发生异常需要重新启动，是否确定重新启动？");
			customDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.public_sure));
			customDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.public_cancel));
			// Neither dialog can be cancelled, so the user must answer the prompt or wait for the
			// unzip result.
			customDialog.setCancelable(false);
			resultDialog = customDialog;
			break;
		case 2:
			//解压进行时启动弹出框
			CustomDialog progressDialog = new CustomDialog(Logo.this, 2, null);
			progressDialog.setTitleVisibility(false);
            progressDialog.setButtonVisibility(false);
            progressDialog.setProgressBarContent(this.getString(R.string.logo_startup));
            progressDialog.setCancelable(false);
			resultDialog = progressDialog;
			break;
		}
		return resultDialog;
	}
  
    @Override
    public void onDestroy() 
    {
        // Cleanup runs in this order: release the orientation lock, unbind navigation, clear the
        // handler, detach the listener, unbind data.
        super.onDestroy();
        
        //解锁屏幕朝向
      	unlockCurrentOrientation();
        
        if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Logo] onDestroy! " + this); 
        unbindNaviService();
        // Passing null removes every pending message and posted task, so no helper runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Detaches this listener from the unzip binder before unbinding, so no callback arrives
        // afterwards.
        if(autoUnzipBinder != null)
        {
            autoUnzipBinder.removeAutoUnzipListener(Logo.this);
        }
        unbindDataService();
    } 
  
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// The back key is consumed so the user cannot leave during startup; other keys go to the
    	// default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		return true;
    	}else
    	{
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
	@Override
    protected void onResume()
    {
		super.onResume();
    }

	@Override
	public void onUnzipCompletion() 
	{
		// The unzip callback may come off the main thread, so the completion work is posted onto
		// the handler.
		handler.post(new LogoUnzipDoneTask(this));
	}

	@Override
	public void onUnzipError(int msgCode, int errCode) 
	{
		// The error codes are passed into the task, which then runs on the main thread.
		handler.post(new LogoUnzipErrorTask(this, msgCode, errCode));
	}

}
