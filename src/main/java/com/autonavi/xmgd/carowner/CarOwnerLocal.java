/*
 * Shows the user's local car-helper plugins in a grid under a weather web page, and launches,
 * updates or removes the plugin the user taps or long-presses. CarOwnerManage supplies the local
 * list and fetches remote plugin info. Its callbacks refill the adapter and close the progress
 * dialog, and onPluginAction starts another refresh. The tapped item is kept in
 * mCurrentSelectItem, which the item dialogs and the login-retry handler read, so it must be set
 * before showDialog or the handler message. The selection and the already-requested flag are kept
 * in Global_CarOwner across recreation, and plugin load locks taken at launch are released in
 * onResume once a plugin stops running in the background.
 */
package com.autonavi.xmgd.carowner;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.LocationListener2;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.IWebViewInterface;
import com.autonavi.xmgd.plugin.JSBaseCallBack;
import com.autonavi.xmgd.plugin.Plugin1;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.IPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.redpoint.RedPointManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccount;
import com.autonavi.xmgd.user.GDAccount_Global;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description:本地车帮手对象
 */
public class CarOwnerLocal extends GDActivity implements
		CarOwnerManage.IGetPluginLocalInfo, CarOwnerManage.IPluginActionListener,
		LoadingPicture.ILoadingPictureListener, LocationListener2, IWebViewInterface
{
	/**
	 * Dialog ids passed to showDialog and removeDialog; onCreateDialog switches on them. Android
	 * caches a built dialog per id, so each item dialog is removed when it closes, and the next
	 * showDialog rebuilds it from the current mCurrentSelectItem.
	 */
	private static final int DIALOG_WARNING              = 4;
	private static final int DIALOG_EMFORCE_UPDATE       = 5;
	private static final int DIALOG_DISABLE_AND_ILLEGAL  = 6;
	private static final int DIALOG_LONG_CLICK           = 1;
	private static final int DIALOG_UPDATE_UNSUIT        = 7;
	private static final int DIALOG_ZIP_EXCEPTION        = 8;
	private static final int DIALOG_NO_MEMORY            = 9;
	private static final int DIALOG_DEALING            	 = 12;
	private static final int DIALOG_UPDATE            	 = 11;
	
	/**
	 * Created in onCreate before any listener is wired. The click, dialog and callback handlers
	 * dereference it, and only some of them check it for null.
	 */
	CarOwnerManage manage;						// 车帮手服务接口
	CarOwnerLocalAdapter mCarOwnerLocalAdapter; // 车帮手Adapter
	GridView mLocalGridView;					// gridview
	/**
	 * Becomes true only at the end of initScreen, after every view and listener has been set up.
	 */
	boolean isInitView;							// 是否初始化View
	WebView mWeatherView; 						// 天气
	WebView mWeatherErrorView;					// 天气加载失败时的提示页
	/**
	 * Kept so onDestroy can unregister the JavaScript bridge by the same name it was added under;
	 * it is set to null after that.
	 */
	private JSBaseCallBack mJSCallBack;			// webview接口集合
	
	private ImageButton mBtnRefresh;
	private ImageButton mBtnBack;
	
	/**
	 * Car position in degrees plus identifiers, filled once by initUserInfo. The position and
	 * admin code stay 0 and null when the navigation engine has no car info.
	 */
	private double mX;
	private double mY;
	private String mAdcode;
	private String mImei;
	private String mSyscode;
	private String mUserId;
	private final String mToken = null;
	private int mPid;
	private int mPform;
	private int mVersionCode;
	/**
	 * Cleared by loadWeather and set by onReceivedError. onPageFinished swaps the real weather
	 * page in only while this is false.
	 */
	boolean isWeatherLoadError = false; 			// 天气是否加载失败
	/**
	 * Set by both plugin-info callbacks and saved by doExitSave. A recreated activity then only
	 * refills the cached local list and does not repeat the remote request.
	 */
	private boolean isRequestPlugin = false;		// 是否已经请求远程车帮手

	/**
	 * Latest fix from LocationManager2. It is null until the first onLocationChanged, and
	 * doEchauffeurdriveClick then sends 0 and 0.
	 */
	private Location location; 			// 当前位置
	private LocationManager2 mLocationManager;
	/**
	 * Set by the grid click and long-click handlers. The dialogs, the login-retry message and
	 * doExitSave all read this one field.
	 */
	CarOwnerPluginItem mCurrentSelectItem; // 当前点击的item
	/**
	 * Domain cut from ServerUrls.weatherUrl by getWeatherDomainName. It stays empty when nothing
	 * matches, and isWeatherHost then falls back to the URL's full host.
	 */
	String weatherDomainName = "";			// 天气域名
	/**
	 * Request code for the login screen that doLogin starts. onActivityResult matches it to resume
	 * the plugin launch that was waiting for login.
	 */
	private static final int USER_LOGIN_REQUESTCODE = 8019;
	private static final int DO_START_PLUGIN = 911; // 启动Plugin消息处理
	
	/**
	 * Runs the deferred plugin launch after a successful login. It reads mCurrentSelectItem when
	 * the message is handled, not when it is sent.
	 */
	private final Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) 
		{		
			switch(msg.what)
			{
				case DO_START_PLUGIN:
					
					doStartPlugin(mCurrentSelectItem);
					
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// When the app must restart, the activity closes at once and builds no views. onDestroy
		// tests the same condition, so it does not unregister listeners that were never added.
		if (isNeedFinishAndReboot())
		{
        	finish();
        }
		else
		{
			setContentView(R.layout.carowner_local);
			
			// Restored before the isRequestPlugin test below, so an instance recreated after a
			// finished request skips asking again.
			Bundle bundle = Global_CarOwner.getInstance().getCarOwnerBundle();
			if(bundle != null)
			{
				restoreParam(bundle);
			}
			
			manage = CarOwnerManage.createManager(this.getApplicationContext());
			initUserInfo();
			// Parsed before initScreen because initScreen loads the weather page, and
			// isWeatherHost reads this domain as soon as links are followed.
			getWeatherDomainName();
			initScreen();

			// Registered so onLocationChanged keeps location current for the chauffeur launch;
			// onDestroy removes it again.
			mLocationManager = LocationManager2.getInstance();
			if (mLocationManager != null)
			{
				mLocationManager.addLocationListener(this);
			}
			// The listeners are added before the request below so its callbacks reach this
			// activity. onDestroy removes all three.
			manage.addGetPluginLocalInfoListener(this);
			manage.addPluginActionListener(this);
			manage.setLoadingPictureListener(this);
			// On first start the blocking progress dialog is shown and local and remote info are
			// requested; onGetPluginLocalInfo or onGetPluginLocalInfoError removes the dialog. The
			// else branch relies on initScreen having already created the adapter.
			if(!isRequestPlugin)
			{
				// 请求本地列表，启动插件远程列表请求，更新本地列表
				manage.requestLocalPluginList();
				showDialog(DIALOG_DEALING);
				manage.startRequestLocalPluginInfo();
			}
			else
			{
				// 只更新本地列表
				mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
			}
		}
	}
	
	@Override 
	protected void onSaveInstanceState(Bundle savedInstanceState) 
	{
		// State goes to Global_CarOwner through doExitSave rather than into savedInstanceState,
		// and onCreate reads it back from there.
		doExitSave();
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Called on a configuration change. It saves state the same way and keeps no object across
		// the change.
		doExitSave();
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back also saves, so an instance opened later restores the selection and skips the
			// remote request if it already ran.
			doExitSave();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// 解锁重新加载过的插件
		PluginManager pm = PluginManager.shareInstance();
		if(pm != null)
		{
			// Locks were recorded by doStartPlugin when a plugin of the uninstalled form was
			// loaded. A plugin is unloaded with its own lock only when it is loaded and not
			// running in the background; the other locks stay and are checked again on the next
			// resume.
			ArrayList<Global_CarOwner.PluginLock> lockList = Global_CarOwner.getInstance().getLockPluginList();
			
			ArrayList<Global_CarOwner.PluginLock> releaseLockList = 
										new ArrayList<Global_CarOwner.PluginLock>();
			
			for(Global_CarOwner.PluginLock lock : lockList)
			{
				PluginWrapper pw = pm.queryPluginWithPackageName(lock.pkgName);
				if(pw != null)
				{
					if(pw.isLoad())
					{
						IPlugin iplugin = pw.getPlugin();
						if(iplugin != null)
						{
							if(!iplugin.isBackgroundRunning())
							{
								pw.unload(lock.lock);
								
								releaseLockList.add(lock);
							}
						}
					}
				}
			}
			
			// Released entries are removed after the loop, because removing from lockList while
			// iterating it would throw ConcurrentModificationException.
			lockList.removeAll(releaseLockList);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Tool.LOG) {
			Tool.LOG_I("carowner","[CarOwnerLocal] onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode + "data:" + data);
		}
		switch (requestCode) {
		case USER_LOGIN_REQUESTCODE:
			// Only a successful login resumes the launch. The user id is refreshed first, then the
			// handler runs doStartPlugin for the item tapped before login. The case then falls
			// through to default, which only breaks.
			if (resultCode == Activity.RESULT_OK) {

				mUserId = NaviApplication.userid;
				mHandler.sendEmptyMessage(DO_START_PLUGIN);
			}

		default:
			break;
		}
	}
	
	private void doExitSave()
	{
		// Stores the tapped item and the request flag in the shared Global_CarOwner bundle that
		// onCreate passes to restoreParam; the keys must match those in restoreParam.
		Bundle bundle = new Bundle();
		bundle.putSerializable("mCurrentSelectItem", this.mCurrentSelectItem);
		bundle.putBoolean("isRequestPlugin", this.isRequestPlugin);
		Global_CarOwner.getInstance().setCarOwnerBundle(bundle);
	}
	
	private void restoreParam(Bundle bundle)
	{
		// A missing key gives null and false, which onCreate treats as a first start.
		mCurrentSelectItem = (CarOwnerPluginItem)bundle.getSerializable("mCurrentSelectItem");
		isRequestPlugin    = bundle.getBoolean("isRequestPlugin");
	}
	
	/**
	 * 初始化
	 * 
	 */
	private void initUserInfo()
	{
		// Fixed request identifiers come first, then the car position. Coordinates arrive as
		// integers scaled by one million, so 116397000 becomes 116.397, and the admin code is
		// looked up from the same unscaled coordinate.
		mVersionCode = Resource.getResource(this).mVersionCode;// 版本号
		mPid = 1;
		mPform = 0;
		mUserId = NaviApplication.userid;
		mImei = Tool.getTool().getImei();
		mSyscode = String.valueOf(RouteConfig.defaultVersion);
		double x = 0;
		double y = 0;
		if (NaviLogic.shareInstance() != null) {
			GCarInfo mCarInfo = NaviLogic.shareInstance().getCarInfo();
			if (mCarInfo != null) {
				x = (mCarInfo.Coord.x / (double) 1000000);
				y = (mCarInfo.Coord.y / (double) 1000000);
				mX = x;
				mY = y;
				if (PoiManager.getInstance() != null) {
					mAdcode = String.valueOf(PoiManager.getInstance().getAdminCode(mCarInfo.Coord));
				}
			}
		}	
	}
	
	private void initScreen()
	{
		mBtnRefresh = (ImageButton)findViewById(R.id.btn_refresh);
		// The refresh button runs the same full refresh that onPluginAction triggers, including
		// the progress dialog.
		mBtnRefresh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshPlugin();				
			}
		});
		mBtnBack = (ImageButton)findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {

				finish();				
			}
		});
		
		mWeatherView = (WebView)findViewById(R.id.lwv_weather);
		mWeatherErrorView = (WebView) findViewById(R.id.lwv_weather_error);
		
		// The error page is visible first and the weather page stays hidden until onPageFinished
		// reports a load without error.
		mWeatherView.setVisibility(View.INVISIBLE);
		mWeatherErrorView.setVisibility(View.VISIBLE);
		
		mWeatherView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWeatherErrorView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// JavaScript and the JSBaseCallBack bridge are enabled only on the weather view, under the
		// name the callback reports; onDestroy removes the bridge by that same name.
		mWeatherView.getSettings().setJavaScriptEnabled(true);
		JSBaseCallBack jsCallBack = new JSBaseCallBack(this,	
				PluginTool.getH5ParamsBundle(this , ""));
		mJSCallBack = jsCallBack;
		mWeatherView.addJavascriptInterface(jsCallBack , jsCallBack.getJSCallBackName());
		mWeatherView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				if (Tool.LOG) {
					Tool.LOG_I("carowner", "[CarOwnerLocal] mWeatherView onPageFinished" + url);
				}
				// onPageFinished also fires after a failed load, so the flag set in
				// onReceivedError keeps the error page on top.
				if (!isWeatherLoadError){
					mWeatherErrorView.setVisibility(View.INVISIBLE);
					mWeatherView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				if (Tool.LOG) {
					Tool.LOG_I("carowner",
							"[CarOwnerLocal] mWeatherView onReceivedError! code:"
									+ errorCode + "url" + failingUrl
									+ "description");
				}
				
				// The failing page is replaced with a blank one. An exception here is only logged,
				// and the error flag is set either way.
				try	{			
					view.stopLoading();			
					view.clearView();			
					view.loadUrl("about:blank");			
				} catch (Exception e) {	
					if (Tool.LOG)
					{
						Tool.LOG_I("autonavi", "[Web] mWeatherView loadWeather ERROR！");
						e.printStackTrace();
					}
				}
				
				isWeatherLoadError = true;
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				if(Tool.LOG)
				{
					Tool.LOG_I("carowner", "[CarOwnerLocal] shouldOverrideUrlLoading:"+url);
				}
				// Links on the weather domain stay inside this view. Any other non-null link goes
				// to the system as ACTION_VIEW, and a missing handler is ignored. Returning true
				// means WebView never loads the URL on its own.
				if (isWeatherHost(url))
				{
					view.loadUrl(url);
				}
				else if (url != null)
				{
					try
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						if (Tool.LOG)
						{
							e.printStackTrace();
						}
					}
				}

				return true;
			}
		});
		mWeatherView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message,JsResult result) 
			{				
				// Shows JavaScript alerts in the app's own confirm and cancel dialog. The JsResult
				// is passed along so that dialog can complete the alert, and returning true
				// suppresses WebView's default alert.
				PluginTool.getInstance().showAlertDialog(
						CarOwnerLocal.this.getWebView().getContext(),
						null,
						message,
						getString(R.string.str_confirm),
						getString(R.string.str_cancel),
						result);
				
				return true;
			}
			
		});
		
		mWeatherErrorView.setWebViewClient(new WebViewClient(){

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Tool.LOG) {
					Tool.LOG_I("carowner", "[CarOwnerLocal] mWeatherErrorView shouldOverrideUrlLoading" + url);
				}
				// The local error page asks for a retry through a URL containing reload. When
				// online this reloads both views through loadWeather(true); offline it shows a
				// toast. Any other URL opens in the error view itself.
				if(url != null){
					if (url.contains("reload")) {

						if (Tool.getTool().isConnectInternet(CarOwnerLocal.this)) {
							loadWeather(true);
						}else{
							Tool.getTool().showToast("网络连接失败，请检查网络",  CarOwnerLocal.this);
						}
					} else {
						view.loadUrl(url);
					}
				}
				
				return true;
			}
		});
		// The first load uses the retry path, so both the local error page and the weather URL are
		// requested.
		loadWeather(true);
		
		mLocalGridView = (GridView)findViewById(R.id.grid_local);
		// The adapter starts with a null list and is filled through updatePluginList once the
		// manager answers or from the cached list.
		mCarOwnerLocalAdapter = new CarOwnerLocalAdapter(CarOwnerLocal.this, null);
		mLocalGridView.setAdapter(mCarOwnerLocalAdapter);
		mLocalGridView.setFastScrollEnabled(true);
		
		mLocalGridView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
			{
				Tool.LOG_I("carowner",
				"[CarOwnerLocal] itemclick  onItemClick");
				if (manage != null)
				{
					ArrayList<CarOwnerPluginItem> localList = manage.getLocalPluginList();
					if (localList != null)
					{
						Tool.LOG_I("carowner",
						"[CarOwnerLocal] itemclick  position:" + pos + " localList.size():" + localList.size());

						// pos is checked against the manager's current list, so a tap that falls
						// beyond a list shortened by a refresh is ignored.
						if(pos < localList.size())
						{
							mCurrentSelectItem = localList.get(pos);
							if(mCurrentSelectItem != null)
							{
								// 跳转到更多页面
								if(mCurrentSelectItem.serviceid.equalsIgnoreCase(
													"more_button_serviceid"))
								{
									toMoreActivity();
								}
								else
								{				
									if(RedPointManager.getInstance() != null)
										RedPointManager.getInstance().markClicked(mCurrentSelectItem.serviceid);
									
									// 如果是vip插件，直接进入详情页
									if(Global_CarOwner.isVipPlugin(mCurrentSelectItem))
									{
										enterCarOwnerDetail(mCurrentSelectItem);
									}
									// 否则，启动插件
									else
									{
										if(mCurrentSelectItem.status 
												== CarOwnerPluginItem.PluginState.STATE_INSTALL ||
												mCurrentSelectItem.status 
												== CarOwnerPluginItem.PluginState.STATE_UPDATE ||
												mCurrentSelectItem.status 
												== CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT)
										{
											doStartPlugin(mCurrentSelectItem);
											
										}
										else if(mCurrentSelectItem.status
												== CarOwnerPluginItem.PluginState.STATE_UNINSTALL_UNSUIT)
										{
											enterCarOwnerDetail(mCurrentSelectItem);
										}
										else if(mCurrentSelectItem.status 
												== CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED)
										{
											showDialog(DIALOG_EMFORCE_UPDATE);
										}
										else if(mCurrentSelectItem.status 
												== CarOwnerPluginItem.PluginState.STATE_DISABLE ||
												mCurrentSelectItem.status
												== CarOwnerPluginItem.PluginState.STATE_ILLEGAL)
										{
											showDialog(DIALOG_DISABLE_AND_ILLEGAL);
										}										
									}
								}
							}
						}
					}
				}
			}
		});
		
		mLocalGridView.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int pos, long id) 
			{
				if (manage != null)
				{
					ArrayList<CarOwnerPluginItem> localList = manage.getLocalPluginList();
					if (localList != null)
					{
						if(pos < localList.size())
						{
							mCurrentSelectItem = localList.get(pos);
							if(mCurrentSelectItem != null)
							{
								// Only non-VIP plugins get the menu. The More entry and VIP items
								// still consume the long press, because returning true stops a
								// click from also firing.
								if(!mCurrentSelectItem.serviceid.equalsIgnoreCase("more_button_serviceid"))
								{
									if(RedPointManager.getInstance() != null)
										RedPointManager.getInstance().markClicked(mCurrentSelectItem.serviceid);
									
									if(!Global_CarOwner.isVipPlugin(mCurrentSelectItem))
									{
										Tool.LOG_I("carowner", "[CarOwnerLocal] longclick:" + mCurrentSelectItem.toString());
										showDialog(DIALOG_LONG_CLICK);
									}
								}
							}
						}
					}
				}
				
				return true;
			}
		});
		final LinearLayout mLinearLayoutTips = (LinearLayout) findViewById(R.id.ll_local_tip);
		// The tip row stays hidden once its close button has stored carownerall_tip as true.
		if (NaviApplication.cache_autonavi != null
				&& NaviApplication.cache_autonavi.getBoolean(
						"carownerall_tip",false)) {	
			mLinearLayoutTips.setVisibility(View.GONE);
		}


		TextView mTextTitle=(TextView)findViewById(R.id.textview_title);			 
		mTextTitle.setText(R.string.str_carowner_title);
		
		ImageButton mImageButton = (ImageButton) findViewById(R.id.ibtn_local_tip_closer);
		mImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mLinearLayoutTips.setVisibility(View.GONE);
				if (NaviApplication.cache_autonavi != null) {
					SharedPreferences settings = NaviApplication.cache_autonavi;
					SharedPreferences.Editor editor = settings.edit();
					// commit writes the flag synchronously, so the tip stays hidden on the next
					// start of this screen.
					editor.putBoolean("carownerall_tip", true)
							.commit();
				}

			}

		});
		isInitView = true;
	}
	
	/**
	 * 启动插件
	 */
	final void doStartPlugin(CarOwnerPluginItem item)
	{
		// Login comes first. When the user is not logged in, doLogin opens the login screen and
		// this call ends, and onActivityResult later posts DO_START_PLUGIN to run it again with
		// mCurrentSelectItem.
		if(!doLogin()){
			if (Tool.LOG) {
				Tool.LOG_I("carowner", "doStartPlugin 需要登陆");
			}
			return;
		}
		
		if(item == null)
		{
			if (Tool.LOG) {
				Tool.LOG_I("carowner", "doStartPlugin item == null");
			}
			return;
		}
		else
		{
			if (Tool.LOG) {
				Tool.LOG_I("carowner", "doStartPlugin item:" + item.serviceid);
			}
		}
		
		// The wrapper's plugin form picks the launch path: web plugins open through PluginTool,
		// installed apps start through intents, and uninstalled-form plugins are loaded through
		// the wrapper and shown via Plugin1.
		PluginWrapper pw = item.getPluginWrapper();
		if(pw == null)
		{
			if (Tool.LOG) {
				Tool.LOG_I("carowner", "doStartPlugin pw == null");
			}
			return;
		}
		
		// 搜集使用行为		
		ThirdPartyStastics.carOwnerUseStatistics(pw.getTitle(Locale.SIMPLIFIED_CHINESE));	
		
		// 如果是web插件
		if(Global_CarOwner.isWebPlugin(pw.getPluginForm()))
		{
			// 启动插件
			doWebPluginClick(pw.getPackageName(), 
					pw.getPluginForm(), 
					pw.getVersionCode(), 
					pw.getEntry(),
					pw.getTitle(Locale.SIMPLIFIED_CHINESE),
					pw.getTitle(Locale.TRADITIONAL_CHINESE),
					pw.getTitle(Locale.ENGLISH));
		}
		// 如果是安装插件
		else if(Global_CarOwner.isInstallPlugin(pw.getPluginForm()))
		{
			// The four known actions go to helpers that add extras or fall back to a broadcast.
			// Any other action starts as a new task limited to the plugin's package, and a failure
			// only shows a toast with the plugin name.
			String action = pw.getAction();
			String category = pw.getCategory();
			// 呼叫中心
			if ("com.autonavi.xmgd.plugin.action.callcenter.v2.start".equalsIgnoreCase(action))
			{
				doCallCenterClick(action, category, pw.getPackageName());
			} 
			// 代驾
			else if ("com.autonavi.xmgd.plugin.action.daijia.start".equalsIgnoreCase(action))
			{
				doEchauffeurdriveClick(action, category, pw.getPackageName());
			}
			// 道路救援
			else if ("com.autonavi.xmgd.plugin.action.roadrescue.start".equalsIgnoreCase(action))
			{
				doRoadsideAssistanceClick(action, category, pw.getPackageName());
			}
			// 行车记录仪
			else if ("com.autonavi.xmgd.plugin.action.drive_recorder.start".equalsIgnoreCase(action))
			{
				doDiveRecordClick(action, category, pw.getPackageName());
			}
			else
			{
				try
				{
					Intent intent = new Intent(action);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setPackage(pw.getPackageName());
					startActivity(intent);
				}
				catch (Exception e)
				{
					Tool.getTool().showToast(
							pw.getName() + " 无法正常启动!", this);
				}
			}
		}
		// 如果是未安装插件
		else if(Global_CarOwner.isUnInstallPlugin(pw.getPluginForm()))
		{
			// 启动插件前加载并记录锁
			int lock = pw.load(Tool.getTool().getApplicationContext(), null);
			// The lock is recorded even when load returns 0, and onResume later unloads with it.
			// Only a nonzero lock runs the UI, and only for plugins that implement IUIPlugin.
			Global_CarOwner.PluginLock pluginLock = new Global_CarOwner.PluginLock();
			pluginLock.pkgName = pw.getPackageName();
			pluginLock.lock = lock;
			Global_CarOwner.getInstance().addLoadPluginLock(pluginLock);
			
			if(lock != 0)
			{
				IPlugin plugin = pw.getPlugin();
				if(pw.isInstanceOf(IUIPlugin.class))
				{
					((IUIPlugin)plugin).runUI(this, 
							Plugin1.class, 
							PluginTool.getPluginParamsBundle(
									this, 
									pw.getTitle(Locale.SIMPLIFIED_CHINESE),
									pw.getTitle(Locale.TRADITIONAL_CHINESE),
									pw.getTitle(Locale.ENGLISH)));
				}				
			}
			else
			{
				if (Tool.LOG) {
					Tool.LOG_I("carowner", "doStartPlugin lock == 0");
				}
			}
		}
	}
	
	private boolean doLogin()
	{
		// Returns true when the user is already logged in. Otherwise it starts GDAccount for a
		// result and returns false, leaving the pending launch to onActivityResult.
		boolean ret = true;
		if(!GDAccount_Global.isLogin){
			ret = false;
			Intent intent  = new Intent(CarOwnerLocal.this,
					GDAccount.class);			
			startActivityForResult(intent ,
					USER_LOGIN_REQUESTCODE);
		}
		
		return ret;
	}
	
	/**
	 * 启动Web插件
	 * @param packageName      插件包名
	 * @param pluginForm       插件类型
	 * @param versionCode      版本号
	 * @param serviceEntryURL  第一次加载的页面
	 * @param titleZw          中文简体标题
	 * @param titleFt          中文繁体标题
	 * @param titleYw          英文标题
	 */
	private void doWebPluginClick(String packageName, 
			PluginWrapper.PluginForm pluginForm, 
			int versionCode, 
			String serviceEntryURL,
			String titleZw, 
			String titleFt, 
			String titleYw)
	{
		// Web plugins need a network connection. When offline only a toast is shown and nothing
		// starts.
		if (Tool.getTool().isConnectInternet(CarOwnerLocal.this)) 
		{		
			PluginTool.getInstance().startWebPlugin(
					this.getApplicationContext(), 
					packageName, 
					pluginForm, 
					versionCode, 
					serviceEntryURL,
					titleZw,
					titleFt,
					titleYw);
		}
		else
		{
			Tool.getTool().showToast(R.string.str_Failed_to_CONNECT_NET, this);
		}
	}
	
	/**
	 * <p>点击响应中心</p>
	 */
	private void doCallCenterClick(String actionString, String category, String packageName)
	{
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast fallback below reach a plugin app that
		// has never been launched.
		Intent intent = new Intent(actionString);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setPackage(packageName);
		Bundle b = new Bundle();
		////行为发生 上传功能类型  1 道路救援，2 救援中心，3代驾.....
		b.putInt("operationtype", 2);
		//软件版本号
		b.putString("software", Resource.getResource(this).mApkVersion);
		//查询数据包版本号信息
		String version = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion;
		//数据包版本号
		b.putString("data", version);
		// lon and lat are added only when car info exists. They are float values of the scaled
		// coordinate turned into text, so 116397000 gives 116.397.
		float x = 0.0f;
		float y = 0.0f;
		if(NaviLogic.shareInstance()!=null)
		{
			GCarInfo info = NaviLogic.shareInstance().getCarInfo();
			if(info!=null)
			{
				x = info.Coord.x/1000000f;
				y = info.Coord.y/1000000f;
				//经度
				b.putString("lon", x+"");
				//纬度
				b.putString("lat", y+"");
			}
		}
		b.putString("syscode", RouteConfig.defaultVersion+"");
		intent.putExtras(b);
		intent.addCategory(category);
		try
		{
			// If no activity handles the intent, the same intent with its extras and category is
			// sent as a broadcast.
			startActivity(intent);
		}
		catch (ActivityNotFoundException exeception)
		{
			exeception.printStackTrace();
			sendBroadcast(intent); // 如果没有响应APK则发送广播过去。
		}
	}
	/**
	 * <p>点道路救援</p>
	 */
	private void doRoadsideAssistanceClick(String actionString, String category, String packageName)
	{
		// Uses the same extras as the call-center launch except operationtype 1, including the
		// broadcast fallback when no activity answers.
		Intent intent = new Intent(actionString);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setPackage(packageName);
		Bundle b = new Bundle();
		//行为发生 上传功能类型  1 道路救援，2 救援中心，3代驾.....
		b.putInt("operationtype", 1);
		//软件版本号
		b.putString("software", Resource.getResource(this).mApkVersion);
		b.putString("syscode", RouteConfig.defaultVersion+"");
		//数据包版本号
		String version = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/").szVersion;
			
		b.putString("data", version);
		
		float x = 0.0f;
		float y = 0.0f;
		if(NaviLogic.shareInstance()!=null)
		{
			GCarInfo info = NaviLogic.shareInstance().getCarInfo();
			if(info!=null)
			{
				x = info.Coord.x/1000000f;
				y = info.Coord.y/1000000f;
				//经度
				b.putString("lon", x+"");
				//纬度
				b.putString("lat", y+"");
			}
		}
		
		
		intent.putExtras(b);
		intent.addCategory(category);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException exeception)
		{
			exeception.printStackTrace();
			sendBroadcast(intent); // 如果没有响应APK则发送广播过去。
		}
	}
	
	/**
	 * <p>点行车记录</p>
	 */
	private void doDiveRecordClick(String actionString, String category, String packageName)
	{
		// Only a broadcast is sent, with no extras, and no activity is started for this action.
		Intent intent = new Intent(actionString);
		intent.setPackage(packageName);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.addCategory(category);
		sendBroadcast(intent);
	}
	
	/**
	 * <p>点代驾</p>
	 */
	private void doEchauffeurdriveClick(String actionString, String category, String packageName)
	{
		Intent intent = new Intent(actionString);
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.setPackage(packageName);
		// The position comes from the last LocationManager2 fix, not from the navigation car info,
		// and is sent as doubles. Before any fix both values are 0.
		Bundle b = new Bundle();
		// 当车帮手位置为默认点的时候 
		if (location != null)
		{
			b.putDouble("longitude", location.getLongitude());
			b.putDouble("latitude", location.getLatitude());
		}
		else
		{
			b.putDouble("longitude", 0);
			b.putDouble("latitude", 0);
		}
		intent.putExtras(b);
		intent.addCategory(category);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException exeception)
		{
			exeception.printStackTrace();
			sendBroadcast(intent); // 如果没有响应APK则发送广播过去。
		}
	}
	
	final void toMoreActivity()
	{
		// Needs a network connection. It passes the service ids of every plugin from the last
		// remote request, or an empty list when there are none, inside a nested bundle under the
		// key bundle.
		if (Tool.getTool().isConnectInternet(CarOwnerLocal.this)) {
			Intent intent = new Intent(CarOwnerLocal.this,
					CarOwnerMore.class);
			
			ArrayList<String> serviceidList = new ArrayList<String>();
			
			ArrayList<CarOwnerPluginItem> allList = manage.getRequestPluginList();
			if(allList != null && allList.size() > 0)
			{
				for(CarOwnerPluginItem item : allList)
				{
					serviceidList.add(item.serviceid);
				}
			}
			
			// 缓存serviceid列表
			Bundle b = new Bundle();
			b.putStringArrayList("serviceidList", serviceidList);
			intent.putExtra("bundle", b);
			startActivity(intent);
		}else{
			Tool.getTool().showToast(R.string.str_Failed_to_CONNECT_NET, CarOwnerLocal.this);
		}
	}
	
	/**
	 * 进入插件的详情界面
	 * @param item
	 */
	final void enterCarOwnerDetail(CarOwnerPluginItem item)
	{
		Bundle b = new Bundle();
		// The item passes through CarOwnerPluginItem.copy and is stored under key item, inside a
		// bundle kept under key Bundle. The global detail bundle is reset to null before the
		// start.
		b.putSerializable("item", CarOwnerPluginItem.copy(item));
		
		Intent intent = new Intent(CarOwnerLocal.this,
				CarOwnerDetail.class);
		
		intent.putExtra("Bundle", b);
		
		Global_CarOwner.getInstance().setCarOwnerDetailBundle(null);
		
		startActivity(intent);
	}
	
	final void loadWeather(final boolean isRetry)
	{
		// Does nothing until initScreen has found both views. Each call clears the error flag and
		// shows the error page until onPageFinished swaps in the weather view. isRetry reloads
		// both pages from their URLs; false only reloads the weather view's current page.
		if (mWeatherView == null||mWeatherErrorView==null) {
			return;
		}
		isWeatherLoadError = false; 	
		mWeatherErrorView.setVisibility(View.VISIBLE);
		mWeatherView.setVisibility(View.INVISIBLE);
		if (isRetry) {
			mWeatherErrorView.loadUrl("file:///android_asset/carowner_weather_error_page.html");
			mWeatherView.loadUrl(ServerUrls.weatherUrl);
		} else {
			mWeatherView.reload();
		}
	}
	

	/**
	 * 刷新插件列表
	 */
	final void refreshPlugin()
	{
		// Used by the refresh button and by onPluginAction. The progress dialog it shows is
		// removed only by onGetPluginLocalInfo or onGetPluginLocalInfoError.
		if(manage != null)
		{
			showDialog(DIALOG_DEALING);
			// 刷新本地和远程插件列表
			manage.requestLocalPluginList();
			manage.startRequestLocalPluginInfo();
		}
	}	
	
	/**
	 * 判断链接是否属于天气域名
	 */
	private boolean isWeatherHost(String url)
	{
		// Hosts are compared in lower case. With domain name.com, hosts name.com and m.name.com
		// match, but othername.com does not, because a suffix match must start at a dot. With no
		// parsed domain the weather URL's full host is used, and with neither the result is false.
		if (url == null)
		{
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null)
		{
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String domain = weatherDomainName;
		if (domain == null || domain.length() == 0)
		{
			domain = ServerUrls.weatherUrl == null ? null : Uri.parse(ServerUrls.weatherUrl).getHost();
		}
		if (domain == null || domain.length() == 0)
		{
			return false;
		}
		domain = domain.toLowerCase(Locale.US);
		return host.equals(domain) || host.endsWith("." + domain);
	}
	
	/**
	 * 获取天气域名
	 */
	private void getWeatherDomainName()
	{
		String temp = ServerUrls.weatherUrl;
		
		try
		{
			Pattern patt = Pattern.compile("(?<=http://|\\.)[^.]*?\\.(com|cn|net|org|biz|info|cc|tv)",
					Pattern.CASE_INSENSITIVE);
			
			Matcher matcher = patt.matcher(temp);
			if(matcher.find())
			{
				weatherDomainName = matcher.group();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(Tool.LOG)
		{
			Tool.LOG_I("carowner", "[CarOwnerLocal] getWeatherDomainName:" + weatherDomainName);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		// Android calls this once per id until removeDialog. The item dialogs read
		// mCurrentSelectItem while being built, and their cancel and dismiss listeners call
		// removeDialog so the next showDialog rebuilds from the newly selected item.
		CustomDialog dialog = null;
		switch(id)
		{
		case DIALOG_DEALING:
			// A non-cancelable progress dialog with no title or buttons. Only the plugin-info
			// callbacks remove it.
			dialog = new CustomDialog(this, 2, null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			dialog.setProgressBarContent(Tool.getString(
					this.getApplicationContext(),
					R.string.str_deal_please_wait));
			dialog.setCancelable(false);
			break;
		// A single-button warning whose button finishes the activity.
		case DIALOG_NO_MEMORY:
			dialog = new CustomDialog(this,
					0,
					new ADialogListener() {
						@Override
						public void onSureClicked(List<String> list)
						{
							finish();
						}
						
						@Override
						public void onDismiss() 
						{
							removeDialog(DIALOG_NO_MEMORY);
						}
					});
			dialog.setTitleName(Tool.getString(this.getApplicationContext(),
					R.string.str_caution));
			
			dialog.setCancelable(false);
			dialog.setButtonVisibility(true);
			dialog.setSignBtnDouble(false);
			dialog.setTextContent(Tool.getString(this.getApplicationContext(),
					R.string.str_updata_no_memory));
			dialog.setBtnMidText(Tool.getString(this.getApplicationContext(),
					R.string.str_exit));
			
			break;
		case DIALOG_LONG_CLICK:
		{
			final String str_top = Tool.getString(CarOwnerLocal.this, R.string.str_top);
			final String str_update = Tool.getString(CarOwnerLocal.this, R.string.str_update);
			final String str_delete = Tool.getString(CarOwnerLocal.this, R.string.str_delete);
			// The menu holds top, then update only when isUpdatePlugin allows it, then delete.
			// menuItems maps the chosen index back to its label, so with no update entry index 1
			// means delete.
			ArrayList<String> list = new ArrayList<String>();
			list.add(str_top);
			
			if(Global_CarOwner.isUpdatePlugin(mCurrentSelectItem))
			{
				list.add(str_update);
			}
			list.add(str_delete);
			final ArrayList<String> menuItems = list;
			String[] listContent = list.toArray(new String[list.size()]);
			
			// pw may be null. The title then comes only from the item's own fields, and the delete
			// branch is skipped.
			final PluginWrapper pw = mCurrentSelectItem.getPluginWrapper();
			
			String title = "";
			// The title follows the system language: the item's own title in that language when
			// non-empty, else the wrapper's title for the matching locale, else empty. Languages
			// other than the two Chinese ones use the English fields.
			if(Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
			{
				if(mCurrentSelectItem.title_zw != null &&
						mCurrentSelectItem.title_zw.length() != 0)
				{
					title = mCurrentSelectItem.title_zw;
				}
				else if(pw != null)
				{
					title = pw.getTitle(Locale.SIMPLIFIED_CHINESE);
				}
			}
			else if(Tool.getSystemLanguage(this) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
			{
				if(mCurrentSelectItem.title_ft != null &&
						mCurrentSelectItem.title_ft.length() != 0)
				{
					title = mCurrentSelectItem.title_ft;
				}
				else if(pw != null)
				{
					title = pw.getTitle(Locale.TRADITIONAL_CHINESE);
				}
			}
			else
			{
				if(mCurrentSelectItem.title_yw != null &&
						mCurrentSelectItem.title_yw.length() != 0)
				{
					title = mCurrentSelectItem.title_yw;
				}
				else if(pw != null)
				{
					title = pw.getTitle(Locale.ENGLISH);
				}
			}
				
			dialog = new CustomDialog(this,
					1,
        			new ADialogListener() 
        			{
        				@Override
        				public void onListViewItemSelected(int which,List<String> list){
        					super.onListViewItemSelected(which,list);
        					
        					String operation = menuItems.get(which);
        					if(str_top.equals(operation))
        					{
        						// Pinning goes through the manager, and the adapter is then
        						// refilled from the manager's list.
        						manage.setTop(mCurrentSelectItem);
        						mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
        					}
        					else if(str_update.equals(operation))
        					{
        						// An update choice opens the dialog that matches the status:
        						// optional, forced or unsuitable update. Other statuses do
        						// nothing.
        						if(mCurrentSelectItem.status ==
        								CarOwnerPluginItem.PluginState.STATE_UPDATE)
        						{
        							showDialog(DIALOG_UPDATE);
        						}
        						else if(mCurrentSelectItem.status ==
        								CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED)
        						{
        							showDialog(DIALOG_EMFORCE_UPDATE);
        						}
        						else if(mCurrentSelectItem.status ==
        								CarOwnerPluginItem.PluginState.STATE_UPDATE_UNSUIT)
        						{
        							showDialog(DIALOG_UPDATE_UNSUIT);
        						}
        					}
        					else if(str_delete.equals(operation) && pw != null)
        					{
        						// A plugin that is loaded right now cannot be deleted; a toast
        						// explains and the handler returns early.
        						if(pw.isLoad())
        						{
        							Tool.getTool().showToast(
        									getString(R.string.str_carowner_servicestate_doing), 
        									getApplicationContext());
        							return;
        						}
        						
		        				// Non-VIP items get the red-point type type_service_more before
		        				// removal.
		        				if(mCurrentSelectItem.vip != 1)
		        				{
		        					RedPointManager.getInstance().setType(mCurrentSelectItem.serviceid, 
		        							"type_service_more");
		        				}
		        				
		        				// 移除安装插件
		        				if(Global_CarOwner.isInstallPlugin(pw.getPluginForm()))
		        				{
		        					// Installed-form plugins go to the system uninstall screen for
		        					// the package named by serviceid. Web and uninstalled-form
		        					// plugins are removed through the manager.
		        					Uri packageUri = Uri.parse("package:" + 
		        					mCurrentSelectItem.serviceid);
		        					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, 
		        							packageUri);
		        					startActivity(uninstallIntent);
		        				}
		        				// 移除Web插件
		        				else if(Global_CarOwner.isWebPlugin(pw.getPluginForm()))
		        				{
		        					manage.removeWebPlugin(mCurrentSelectItem);
		        				}
		        				// 移除UnInstall插件
		        				else if(Global_CarOwner.isUnInstallPlugin(pw.getPluginForm()))
		        				{
		        					manage.removeUnInstallPlugin(mCurrentSelectItem);
		        				}
        					}
        					
							removeDialog(DIALOG_LONG_CLICK);
        				}
        				
					});

			dialog.setTitleName(title);
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_LONG_CLICK);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_LONG_CLICK);
				}
			});
			dialog.setListViewType(1);
			dialog.setListViewContent(listContent);
			// The dialog is a list only, with the first entry preselected and no buttons.
			dialog.setInitWhichIsChose(0);
			dialog.setButtonVisibility(false);
			break;
		}
       case DIALOG_WARNING:
        	// Protocol warning. Agreeing records acceptance with the manager, marks the in-memory
        	// item as agreed, and queues a download unless the item is an uninstalled-form plugin.
        	dialog = new CustomDialog(this,
        								0, 
        								new ADialogListener() 
        									{
		        								@Override
		        								public void onSureClicked(List<String> list)
		        								{
													if(Tool.LOG)
													{
														Tool.LOG_I("carowner", "协议同意前：" + mCurrentSelectItem.toString());
													}
		        									// 继续安装插件
		        									manage.agreeProtocol(mCurrentSelectItem);
		        									mCurrentSelectItem.isagree = 1;
													if(Tool.LOG)
													{
														Tool.LOG_I("carowner", "协议同意后：" + mCurrentSelectItem.toString());
													}
		        					
		        									if(!Global_CarOwner.isUnInstallPlugin(mCurrentSelectItem.form))
		        									{
		        										manage.addTaskToDownload(mCurrentSelectItem);
		        									}
		        								}
		        
		        								@Override
		        								public void onCancelClicked()
		        								{
					        						// Declining sets the red-point type
					        						// type_download_more for non-VIP items before the
					        						// dialog is removed.
					        						if(mCurrentSelectItem.vip != 1)
					        						{
					        							RedPointManager.getInstance().setType(
					        									mCurrentSelectItem.serviceid, 
					        									"type_download_more");
					        						}
		        									removeDialog(DIALOG_WARNING);
		        								}
		        								
		        								public void onDismiss()
		        								{
		        									removeDialog(DIALOG_WARNING);
		        								}
        									});
        	// The text is the warning in the system language. The title falls back to the
        	// wrapper's title for that locale when the item's own title is empty.
        	GLanguage language = Tool.getSystemLanguage(this);
        	if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_zw);

        		if(mCurrentSelectItem.title_zw != null &&
        				mCurrentSelectItem.title_zw.length() != 0)
        		{
        			dialog.setTitleName(mCurrentSelectItem.title_zw);
        		}
        		else
        		{
        			dialog.setTitleName(
        						mCurrentSelectItem.getPluginWrapper().getTitle(Locale.SIMPLIFIED_CHINESE));
        		}
        	}
        	else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_ft);
        		if(mCurrentSelectItem.title_ft != null &&
        				mCurrentSelectItem.title_ft.length() != 0)
        		{
        			dialog.setTitleName(mCurrentSelectItem.title_ft);
        		}
        		else
        		{
        			dialog.setTitleName(
        						mCurrentSelectItem.getPluginWrapper().getTitle(Locale.TRADITIONAL_CHINESE));
        		}
        	}
        	else
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_yw);
        		if(mCurrentSelectItem.title_yw != null &&
        				mCurrentSelectItem.title_yw.length() != 0)
        		{
        			dialog.setTitleName(mCurrentSelectItem.title_yw);
        		}
        		else
        		{
        			dialog.setTitleName(
        					mCurrentSelectItem.getPluginWrapper().getTitle(Locale.ENGLISH));
        		}
        	}
        	
			// Cancel and dismiss both set type_download_more for non-VIP items that are not
			// uninstalled-form plugins, then remove the dialog.
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					if(mCurrentSelectItem.vip != 1 &&
							!Global_CarOwner.isUnInstallPlugin(mCurrentSelectItem.form))
					{
						RedPointManager.getInstance().setType(
								mCurrentSelectItem.serviceid, 
								"type_download_more");
					}
					removeDialog(DIALOG_WARNING);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					if(mCurrentSelectItem.vip != 1 &&
							!Global_CarOwner.isUnInstallPlugin(mCurrentSelectItem.form))
					{
						RedPointManager.getInstance().setType(
								mCurrentSelectItem.serviceid, 
								"type_download_more");
					}
					removeDialog(DIALOG_WARNING);
				}
			});
        	dialog.setBtnSureText(Tool.getString(getApplicationContext(),
        			R.string.str_agree));
        	dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
        			R.string.str_cancel));
        	break;
        case DIALOG_UPDATE:
        	// Optional update. The sure button queues the download again. The text is the update
        	// description, and the title is the item's field in the system language with no
        	// fallback.
        	dialog = new CustomDialog(this,
        								0, 
        								new ADialogListener() 
        									{
		        								@Override
		        								public void onSureClicked(List<String> list)
		        								{
		        									// 再次下载
		        									manage.addTaskToDownload(mCurrentSelectItem);
		        								}
		        
		        								@Override
		        								public void onCancelClicked()
		        								{
		        									removeDialog(DIALOG_UPDATE);
		        								}
		        								
		        								public void onDismiss()
		        								{
		        									removeDialog(DIALOG_UPDATE);
		        								}
        									});
        	language = Tool.getSystemLanguage(this);
        	if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.updatedesc_zw);
				dialog.setTitleName(mCurrentSelectItem.title_zw);
        	}
        	else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.updatedesc_ft);
				dialog.setTitleName(mCurrentSelectItem.title_ft);
        	}
        	else
        	{
        		dialog.setTextContent(mCurrentSelectItem.updatedesc_yw);
				dialog.setTitleName(mCurrentSelectItem.title_yw);
        	}
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_UPDATE);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_UPDATE);
				}
			});
        	dialog.setBtnSureText(Tool.getString(getApplicationContext(),
        			R.string.str_updata_int));
        	dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
        			R.string.str_cancel_download));
        	break;
        case DIALOG_EMFORCE_UPDATE:
        	// Forced update. The text joins the warning and the update description with a blank
        	// line between them, and the sure button queues the download.
        	dialog = new CustomDialog(this, 
						0, 
						new ADialogListener() 
							{
	        					@Override
	        					public void onSureClicked(List<String> list)
	        					{
	        						// 升级
	        						manage.addTaskToDownload(mCurrentSelectItem);
	        					}
	
	        					@Override
								public void onCancelClicked()
	        					{
	        						removeDialog(DIALOG_EMFORCE_UPDATE);
	        					}
	        					
	        					public void onDismiss()
	        					{
									removeDialog(DIALOG_EMFORCE_UPDATE);
								}
							});
        	language = Tool.getSystemLanguage(this);
        	if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_zw + 
        								"\n\n" +
        								mCurrentSelectItem.updatedesc_zw);
				dialog.setTitleName(mCurrentSelectItem.title_zw);
        	}
        	else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_ft + 
						"\n\n" +
						mCurrentSelectItem.updatedesc_ft);
				dialog.setTitleName(mCurrentSelectItem.title_ft);
        	}
        	else
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_yw + 
						"\n\n" +
						mCurrentSelectItem.updatedesc_yw);
				dialog.setTitleName(mCurrentSelectItem.title_yw);
        	}
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_EMFORCE_UPDATE);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_EMFORCE_UPDATE);
				}
			});
	       	dialog.setBtnSureText(Tool.getString(getApplicationContext(),
	       												R.string.str_updata_int));
	       	dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.str_cancel));
        	break;
        case DIALOG_DISABLE_AND_ILLEGAL:
        	// Disabled or illegal item. It shows the warning with two buttons, and both buttons
        	// and both close listeners only remove the dialog.
        	dialog = new CustomDialog(this,
						0, 
						new ADialogListener() 
							{
	        					@Override
	        					public void onSureClicked(List<String> list)
	        					{
	        						removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
	        					}
	
	        					@Override
								public void onCancelClicked()
	        					{
	        						removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
	        					}
	        					
	        					public void onDismiss()
	        					{
									removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
								}
							});
        	language = Tool.getSystemLanguage(this);
        	if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        	{
				dialog.setTextContent(mCurrentSelectItem.warning_zw);
				if(mCurrentSelectItem.title_zw != null && 
						mCurrentSelectItem.title_zw.length() != 0)
				{
					dialog.setTitleName(mCurrentSelectItem.title_zw);
				}
				else
				{
					dialog.setTitleName(
								mCurrentSelectItem.getPluginWrapper().getTitle(Locale.SIMPLIFIED_CHINESE));
				}
        	}
        	else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_ft);
				if(mCurrentSelectItem.title_ft != null && 
						mCurrentSelectItem.title_ft.length() != 0)
				{
					dialog.setTitleName(mCurrentSelectItem.title_ft);
				}
				else
				{
					dialog.setTitleName(
								mCurrentSelectItem.getPluginWrapper().getTitle(Locale.TRADITIONAL_CHINESE));
				}
        	}
        	else
        	{
				dialog.setTextContent(mCurrentSelectItem.warning_yw);
				if(mCurrentSelectItem.title_yw != null && 
						mCurrentSelectItem.title_yw.length() != 0)
				{
					dialog.setTitleName(mCurrentSelectItem.title_yw);
				}
				else
				{
					dialog.setTitleName(
								mCurrentSelectItem.getPluginWrapper().getTitle(Locale.ENGLISH));
				}
        	}
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_DISABLE_AND_ILLEGAL);
				}
			});
        	// The sure button carries the cancel label and the cancel button the uninstall label,
        	// matching the handlers above, which only close the dialog.
        	dialog.setButtonVisibility(true);
        	dialog.setSignBtnDouble(true);
        	dialog.setBtnSureText(Tool.getString(getApplicationContext(),
        										R.string.str_cancel));
        	dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.str_uninsatll));
        	
        	break;
        case DIALOG_UPDATE_UNSUIT:
        	// Unsuitable-update notice with the warning text and title in the system language.
        	// Cancel, dismiss and the cancel button remove it.
        	dialog = new CustomDialog(this, 
						0, 
						new ADialogListener() 
							{
	        					@Override
	        					public void onSureClicked(List<String> list)
	        					{
	        						// 退出
	        					}
	
	        					@Override
								public void onCancelClicked()
	        					{
	        						removeDialog(DIALOG_UPDATE_UNSUIT);
	        					}
	        					
	        					public void onDismiss()
	        					{
									removeDialog(DIALOG_UPDATE_UNSUIT);
								}
							});
        	language = Tool.getSystemLanguage(this);
        	if(language == GLanguage.GLANGUAGE_SIMPLE_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_zw);
					dialog.setTitleName(mCurrentSelectItem.title_zw);
        	}
        	else if(language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_ft);
					dialog.setTitleName(mCurrentSelectItem.title_ft);
        	}
        	else
        	{
        		dialog.setTextContent(mCurrentSelectItem.warning_yw);
					dialog.setTitleName(mCurrentSelectItem.title_yw);
        	}
			dialog.setOnCancelListener(new OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_UPDATE_UNSUIT);
				}
			});
			dialog.setOnDismissListener(new OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialogInterface) 
				{
					removeDialog(DIALOG_UPDATE_UNSUIT);
				}
			});
        	dialog.setBtnSureText(Tool.getString(getApplicationContext(),
   				R.string.str_exit_update));
        	dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.str_cancel));
        	break;
        case DIALOG_ZIP_EXCEPTION:
        	// A non-cancelable single-button notice whose button removes it.
        	dialog = new CustomDialog(this,
					0,
					new ADialogListener() {
						@Override
						public void onSureClicked(List<String> list)
						{
							removeDialog(DIALOG_ZIP_EXCEPTION);
						}
						
						@Override
						public void onDismiss() 
						{
							removeDialog(DIALOG_ZIP_EXCEPTION);
						}
					});
        	dialog.setTitleName(Tool.getString(this.getApplicationContext(),
        			R.string.str_caution));
        	
        	dialog.setCancelable(false);
        	dialog.setButtonVisibility(true);
			dialog.setSignBtnDouble(false);
			dialog.setTextContent(Tool.getString(this.getApplicationContext(),
					R.string.str_updata_zip_exception));
			dialog.setBtnMidText(Tool.getString(this.getApplicationContext(),
					R.string.str_exit));
        	break;
		}
		
		return dialog;
	} 
	
	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
		// Skipped when onCreate finished early, since no listeners were registered then. The
		// clients are detached from the weather view; removeJavascriptInterface exists only from
		// Honeycomb on, so older systems just drop the reference.
		if(!isNeedFinishAndReboot())
		{
			if(manage != null)
			{	
				manage.removeGetPluginLocalInfoListener(this);
				manage.removePluginActionListener(this);
				manage.setLoadingPictureListener(null);
			}
			if(mLocationManager != null) {
				mLocationManager.removeLocationListener(this);
			}
			if(mWeatherView!=null){
				mWeatherView.setWebViewClient(null);
				mWeatherView.setWebChromeClient(null);
				if(mJSCallBack!=null)
				{
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {     	 
			        	mWeatherView.removeJavascriptInterface(mJSCallBack.getJSCallBackName()); 
			        }
					mJSCallBack = null;
				}
			}
		}
	}
	
	@Override
	public void onGetPluginLocalInfo(ArrayList<CarOwnerPluginItem> localList)
	{
		// 标记已经请求远程列表
		isRequestPlugin = true;
		
		// The adapter is refilled from the manager's list rather than the localList argument, then
		// the progress dialog is removed.
		mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
		removeDialog(DIALOG_DEALING);
	}

	@Override
	public void onGetPluginLocalInfoError(String opType, String error) 
	{
		// 标记已经请求远程列表
		isRequestPlugin = true;
		
		Tool.LOG_I("carowner", "onGetPluginListError = " + opType + "  " + error);
		Global_CarOwner.saveDataUpdateLog(opType);
		Tool.getTool().showToast(R.string.str_Failed_to_CONNECT_NET, this);
		mCarOwnerLocalAdapter.updatePluginList(manage.getLocalPluginList());
		removeDialog(DIALOG_DEALING);
	}

	@Override
	public void onPluginAction(String packageName, int action,
			PluginWrapper.PluginForm pluginForm)
	{
		// Any plugin action the manager reports starts a full refresh with the progress dialog,
		// whatever the package, action or form.
		refreshPlugin();
	}

	@Override
	public void updateRedPoints() 
	{
		// Red-point changes only need the current rows redrawn, not a new list.
		mCarOwnerLocalAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLocationChanged(Location location) 
	{
		// Only stored here; it is read when the chauffeur plugin is launched.
		this.location = location;
	}

	@Override
	public void onLocationStatusChanged(int status, int satellite) 
	{
	}

	@Override
	public void loadFinish(String serviceId, byte[] data) 
	{
		// Attaches downloaded icon bytes to the first item whose serviceid matches, ignoring case,
		// then refills the adapter even when nothing matched.
		if(manage != null && serviceId != null && mCarOwnerLocalAdapter != null)
		{
			ArrayList<CarOwnerPluginItem> localList =
				 manage.getLocalPluginList();
			if(localList != null && localList.size() > 0)
			{
				for(CarOwnerPluginItem item : localList)
				{
					if(serviceId.equalsIgnoreCase(item.serviceid))
					{
						item.appIcon = data;
						break;
					}					
				}				
			}
			mCarOwnerLocalAdapter.updatePluginList(localList);
		}
	}

	@Override
	public WebView getWebView() {
		// Returns the weather view; onJsAlert uses it for the alert dialog's context.
		return mWeatherView;
	}

	@Override
	public TextView getTitleTextView() {
		// No title view is provided, so callers get null.
		return null;
	}
}
