/*
 * Process-wide entry point for real-time traffic. getInstance builds one instance, which registers
 * a connectivity receiver, creates the TrafficRadar with its frame and callbacks, initialises it
 * with a device id and registers UpdateReceiver for four control actions. Manual requests set
 * isManual and call the radar; results and failures end in sendBroadcast, which queues speech in
 * TtsManager and also broadcasts the text. onDestroy unregisters both receivers, stops location
 * and destroys the radar.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.autonavi.xmgd.utility.Tool;

public class NewRttcInstance
{
	/**
	 * Shared with LocationOperation, which pushes every GPS fix into it.
	 */
	private  static TrafficRadar mTrafficRadar;
	private static FrameForTrafficRadar mFrameForTrafficRadar;

	//receiver to catch various change in broadcast.
	NetworkChangesReceiver mConnectivityReceiver;
	private UpdateReceiver mUpdateReceiver;

	LocationOperation mLocationService;
	String[] mGpsInfo;

	/**
	 * Latched by InitCallBack.onInitSucceed.
	 */
	boolean mIsInitTBTSucceed = false;
	/**
	 * Set from the gps_info extra of the manual broadcast; used as the centre of the around query.
	 */
	public double mLon = 0;
	public double mLat = 0;
	/**
	 * True while a manual request awaits an answer. The callbacks speak a fallback only while it
	 * is set, and sendBroadcast clears it.
	 */
	boolean isManual = false;
	private boolean isAround = false;
	boolean isAutoState = false;

	Context mContext;
	
	private int mRealTrafficType;//路况类型

	public NewRttcInstance(Context context) 
	{
		mContext = context;

		init();
	}
	private void init() {
		// 添加 网路状态改变监听
		mConnectivityReceiver = new NetworkChangesReceiver(this);
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mConnectivityReceiver, filter);

		mTrafficRadar = new TrafficRadar();
		TrafficRadarListener tlistener = new TrafficRadarListener(this);
		InitCallBack listener = new InitCallBack(this);
		mFrameForTrafficRadar = new FrameForTrafficRadar(tlistener,mTrafficRadar,listener);
		//定位相关
		LocationCallback llistener = new LocationCallback(this);

		mLocationService = new LocationOperation(mTrafficRadar,llistener,mContext);


		if(Tool.LOG)				Tool.LOG_D("autonavi.chz", "[init --------- 》initTbt] 初始化  =");
		initTbt();
		initBroadcast();
		if(Tool.LOG)
			Tool.LOG_D("autonavi.chz","mTrafficRadar.getVersion() = " + mTrafficRadar.getVersion());
	}

	static  NewRttcInstance mInstance;
	/**
	 * Not synchronized; the first context passed is kept and later ones are ignored.
	 */
	public static NewRttcInstance getInstance(Context context)
	{

		if (mInstance == null)
		{
			mInstance = new NewRttcInstance(context);

		}
		return mInstance;
	}

	// 初始化TBT
	final void initTbt()
	{
		if(Tool.LOG)	Tool.LOG_D("autonavi.chz", "[initTbt] 初始化  =");
		TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
		String IMEI = null;
		if(mTelephonyMgr != null)
		{
			IMEI = mTelephonyMgr.getDeviceId ();  
		}
		else 
		{
			IMEI = "";
		}

		// A missing or blank device id is replaced by a fixed value, so init always receives a
		// non-empty id.
		if(IMEI == null || IMEI.trim().equals(""))
		{
			IMEI = "1234567890123456";
		}
		mTrafficRadar.init(mFrameForTrafficRadar, "AN_X86_aNav_ADR_PC", "0", IMEI);
	}

	final void autoGetRealTrafficContent()
	{
		if (mLocationService != null) {
			mLocationService.startGps(isAutoState);
		}
	}


	public  void getRealTrafficAround()
	{

		if(Tool.LOG)	Tool.LOG_D("autonavi.chz", "[getRealTrafficAround] 获取周边  =");
		isManual = true;
		isAround = true;
		// Any return other than 1 counts as an immediate failure, and the fallback message is
		// spoken at once.
		if(mTrafficRadar.playTrafficRadarAround(2, mLon, mLat, 2000)!=1)
		{

			sendBroadcast(getMarketWord());
		}
	}

	// 获取前方路况
	@SuppressWarnings("static-access")
	public  void getRealTrafficFront(int pointCount, double[] pointList)
	{
		isManual = true;
		// A return other than 1 means the request did not start, so the fallback is spoken right
		// away.
		if(mTrafficRadar.playTrafficRadarManual(0, null)!=1)
		{
			sendBroadcast(getMarketWord());

		}

	}

	public void sendBroadcast(String content)
	{
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "【sendBroadcast】content =   " + content);
		}
		// Clearing both flags first means a late callback for the same request will not speak a
		// second message.
		if(isManual)
		{
			isManual = false;
		}
		if(isAround)
		{
			isAround = false;
		}
		// Blank text becomes jams_user_response, and text containing the request-failed phrase is
		// replaced by getMarketWord.
		if(content == null || content.trim().length() == 0)
		{
			content = mContext.getResources().getString(R.string.jams_user_response);
		}
		if(content.trim().contains("路况请求失败"))
			content = getMarketWord();
		// The text is queued for local speech and also sent as com.plugin.action.play_tts with the
		// traffic type; FLAG_INCLUDE_STOPPED_PACKAGES lets stopped packages receive it too.
		TtsItem item = new TtsItem();
		item.priority = 0;
		item.kind = 0;
		item.text = content;
		TtsManager.getInstance().enqueue(item);
		Bundle bundle = new Bundle();
		Intent intent = new Intent("com.plugin.action.play_tts");
		intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("plugin_playtts_content", content);
		bundle.putInt("real_traffic_type", mRealTrafficType);
		intent.putExtras(bundle);
		mContext.sendBroadcast(intent);
	}
	public static NewRttcInstance shareInstance()
	{
		// Returns null before getInstance is called and after onDestroy.
		return mInstance;
	}

	
	private void initBroadcast()
	{
		mUpdateReceiver = new UpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.realtraffic.manualgetcontent");
		filter.addAction("com.plugin.installapk.realtraffic.autogetcontent");
		filter.addAction("com.plugin.installapk.realtraffic.removeautogetcontent");
		filter.addAction("com.plugin.installapk.realtraffic.setrequestfreq");
		mContext.registerReceiver(mUpdateReceiver, filter);
	}
	private void destroy()
	{
		isAutoState = false;
		// Receivers and location are stopped first, so no new request reaches the radar while it
		// is being destroyed.
		mContext.unregisterReceiver(mUpdateReceiver);
		mLocationService.removeLocationManage();
		mLocationService.destory();
		mContext.unregisterReceiver(mConnectivityReceiver);
		
		mTrafficRadar.destroy();
		mFrameForTrafficRadar = null;
		mLocationService = null;

	}
	public static void onDestroy()
	{
		if (mInstance != null) {
			mInstance.destroy();
			mInstance = null;
		}
	}
	/**
	 * Returns jams_close_tmc while TMC is running; otherwise, including when TmcManager has no
	 * instance, returns jams_brodcast_filter.
	 */
	final String getMarketWord()
	{
		String mString;
		if(TmcManager.getInstance() != null)
		{
			if(TmcManager.getInstance().isRunning())//说明TMC打开
			{
				mString = mContext.getResources().getString(R.string.jams_close_tmc);
				
			}
			else {
				mString = mContext.getResources().getString(R.string.jams_brodcast_filter);
			}
		}
		else {
			mString = mContext.getResources().getString(R.string.jams_brodcast_filter);
		}
		return mString;
	}
    
	final void setRequestFreq(int n)
	{
		
		mTrafficRadar.setRequestFreq(n);
	}

}
