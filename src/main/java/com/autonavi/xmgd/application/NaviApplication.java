/*
 * Application subclass that holds process-wide navigation state. onCreate opens the private
 * "autonavi" preferences and then reloads the saved data directory into NAVIDATA, so code that
 * reads cache_autonavi or NAVIDATA depends on onCreate having run. The rest is plain state with
 * getters and setters that hold no locks. Intents, POI data, status-bar height, phone-call, map
 * lifecycle and plugin-presence flags are static, while map status, foreground and intercept
 * belong to the Application instance.
 */
package com.autonavi.xmgd.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.autonavi.xmgd.favorite.PoiText;

import java.util.ArrayList;

/**
 * 导航程序的Application，保存全局状态
 */
public class NaviApplication extends Application {
	/** 数据目录，以"/"结尾；SelectPath_Available选定后写入"autonavi"的autonavidata70_dir */
	public static String NAVIDATA = Environment.getExternalStorageDirectory().getPath()
			+ "/autonavidata70/";
	/** 资源目录，NaviLogic.initReources设置 */
	public static String ASSETSDATA = null;
	/** SharedPreferences "autonavi" */
	public static SharedPreferences cache_autonavi = null;
	/** 登录用户；未登录为""(请求头不能带null) */
	public static String userid = "";
	/**
	 * Starts as "" rather than null, the same as userid; nothing in this class writes it.
	 */
	public static String sessionid = "";
	public static boolean openHMTData = false;

	/**
	 * Stays null until setExternalAction is called; the getter returns whatever was last set.
	 */
	private static String externalAction = null;
	private static Intent extraIntent = null;
	/**
	 * The setter stores the list reference as given, so the caller and later readers share and can
	 * change the same list.
	 */
	private static ArrayList<PoiText> poiDeepData = null;
	private static float statusBarHeight = 0;
	private static boolean hasPhoneCall = false;
	private static boolean mapExist = false;
	private static boolean mapExiting = false;

	/**
	 * Plugin presence flags: AR, RTTC and Recorder have only setters here, while HighWay and Voice
	 * also have getters.
	 */
	private static boolean pluginExistAR = false;
	private static boolean pluginExistHighWay = false;
	private static boolean pluginExistRTTC = false;
	private static boolean pluginExistRecorder = false;
	private static boolean pluginExistVoice = false;

	/** 当前显示的地图界面 */
	private Class<?> mapStatus = null;
	/**
	 * Instance fields, unlike the statics above, so they are reached through the NaviApplication
	 * object and not the class.
	 */
	private boolean appIsForeground = false;
	private boolean intercept = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before the NAVIDATA read below. When no directory was saved, that read keeps
		// the default external-storage path.
		cache_autonavi = getSharedPreferences("autonavi", Context.MODE_PRIVATE);
		// 恢复上次选定的数据目录
		NAVIDATA = cache_autonavi.getString("autonavidata70_dir", NAVIDATA);
	}

	public static String getExternalAction() {
		return externalAction;
	}

	public static void setExternalAction(String action) {
		externalAction = action;
	}

	public static Intent getExtraItent() {
		return extraIntent;
	}

	public static void setExtraItent(Intent intent) {
		extraIntent = intent;
	}

	public static ArrayList<PoiText> getPoiDeepData() {
		return poiDeepData;
	}

	public static void setPoiDeepData(ArrayList<PoiText> data) {
		poiDeepData = data;
	}

	public static float getStatusBarHeight() {
		return statusBarHeight;
	}

	public static void setStatusBarHeight(float height) {
		statusBarHeight = height;
	}

	public static boolean isHasPhoneCall() {
		return hasPhoneCall;
	}

	public static void setHasPhoneCall(boolean has) {
		hasPhoneCall = has;
	}

	public static boolean isMapExist() {
		return mapExist;
	}

	public static void setMapExist(boolean exist) {
		mapExist = exist;
	}

	public static boolean isMapExiting() {
		return mapExiting;
	}

	public static void setMapExiting(boolean exiting) {
		mapExiting = exiting;
	}

	public static void setPluginExist_AR(boolean exist) {
		pluginExistAR = exist;
	}

	public static void setPluginExist_HighWay(boolean exist) {
		pluginExistHighWay = exist;
	}

	public static boolean getPluginExist_HighWay() {
		return pluginExistHighWay;
	}

	public static void setPluginExist_RTTC(boolean exist) {
		pluginExistRTTC = exist;
	}

	public static void setPluginExist_Recorder(boolean exist) {
		pluginExistRecorder = exist;
	}

	public static void setPluginExist_Voice(boolean exist) {
		pluginExistVoice = exist;
	}

	public static boolean getPluginExist_Voice() {
		return pluginExistVoice;
	}

	public Class<?> getMapStatus() {
		return mapStatus;
	}

	/**
	 * Stores a Class object, so the current map screen is identified by its class, not by an
	 * instance.
	 */
	public void setMapStatus(Class<?> mapClass) {
		mapStatus = mapClass;
	}

	public boolean getAppIsForeground() {
		return appIsForeground;
	}

	public void setAppIsForeground(boolean foreground) {
		appIsForeground = foreground;
	}

	/**
	 * 拖动列表项时截获触摸事件
	 */
	public void isIntercept(boolean intercept) {
		this.intercept = intercept;
	}
}
