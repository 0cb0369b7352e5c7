/*
 * Process-wide car-owner service helper: a singleton holding the saved Bundles of the list and
 * detail pages and the list of loaded plugin locks, plus static tests that classify a PluginForm
 * or an item's state. onDestroy drops the singleton, so the next getInstance starts with null
 * bundles and an empty lock list. getHashMap assembles the shared request parameters, and
 * saveDataUpdateLog records the latest failure code with a timestamp in the app preferences.
 */
package com.autonavi.xmgd.carowner;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.HashMap;

/** 车主服务的公共状态与判断：页面状态保存、已加载插件的加载标识、插件类型 */
public class Global_CarOwner {
	/** 已加载的非安装包插件及其加载标识 */
	public static class PluginLock {
		public String pkgName;
		public int lock;
	}

	private static Global_CarOwner instance;
	private Bundle carOwnerBundle;
	private Bundle carOwnerDetailBundle;
	/**
	 * Only appended to; nothing here removes entries or filters out duplicate package names.
	 */
	private final ArrayList<PluginLock> lockList = new ArrayList<PluginLock>();

	public static synchronized Global_CarOwner getInstance() {
		if (instance == null) {
			instance = new Global_CarOwner();
		}
		return instance;
	}

	public static synchronized void onDestroy() {
		instance = null;
	}

	public Bundle getCarOwnerBundle() {
		return carOwnerBundle;
	}

	public void setCarOwnerBundle(Bundle bundle) {
		carOwnerBundle = bundle;
	}

	public Bundle getCarOwnerDetailBundle() {
		return carOwnerDetailBundle;
	}

	public void setCarOwnerDetailBundle(Bundle bundle) {
		carOwnerDetailBundle = bundle;
	}

	public ArrayList<PluginLock> getLockPluginList() {
		// Returns the live list, so callers see and can change the stored locks directly.
		return lockList;
	}

	public void addLoadPluginLock(PluginLock lock) {
		lockList.add(lock);
	}

	/** 网页插件 */
	public static boolean isWebPlugin(PluginForm form) {
		// Four web forms. APK_INSTALLED is the only install form, and APK_SDCARD, APK_HOST_ASSETS
		// and JAR_HOST are the non-install forms, so no form passes two of these tests.
		return form == PluginForm.WEB_PRIVATE || form == PluginForm.WEB_ONLINE_PRIVATE
				|| form == PluginForm.WEB_HOST_ASSETS || form == PluginForm.WEB_ONLINE_HOST_ASSETS;
	}

	/** 安装包插件（已安装的apk，通过Intent启动） */
	public static boolean isInstallPlugin(PluginForm form) {
		return form == PluginForm.APK_INSTALLED;
	}

	/** 非安装包插件（由主程序加载的jar） */
	public static boolean isUnInstallPlugin(PluginForm form) {
		return form == PluginForm.APK_SDCARD || form == PluginForm.APK_HOST_ASSETS || form == PluginForm.JAR_HOST;
	}

	/** 推荐服务 */
	public static boolean isVipPlugin(CarOwnerPluginItem item) {
		// A null item is never VIP; only vip == 1 counts.
		return item != null && item.vip == 1;
	}

	/** 有更新 */
	public static boolean isUpdatePlugin(CarOwnerPluginItem item) {
		// STATE_UPDATE_UNSUIT does not count as an update here.
		return item != null && (item.status == CarOwnerPluginItem.PluginState.STATE_UPDATE
				|| item.status == CarOwnerPluginItem.PluginState.STATE_UPDATE_NEED);
	}

	/** 不能使用 */
	public static boolean isForbiddenPlugin(CarOwnerPluginItem item) {
		// STATE_UPDATE_NEED is not in this set, so a plugin that must update still passes as not
		// forbidden.
		return item != null && (item.status == CarOwnerPluginItem.PluginState.STATE_DISABLE
				|| item.status == CarOwnerPluginItem.PluginState.STATE_ILLEGAL
				|| item.status == CarOwnerPluginItem.PluginState.STATE_UNINSTALL_UNSUIT);
	}

	/** 记录最近一次车主服务请求失败的代码与时间 */
	public static void saveDataUpdateLog(String code) {
		SharedPreferences cache = NaviApplication.cache_autonavi;
		// Does nothing if NaviApplication.onCreate has not yet opened the preferences.
		if (cache != null) {
			cache.edit().putString("carowner_update_error", code)
					.putLong("carowner_update_error_time", System.currentTimeMillis()).commit();
		}
	}

	/**
	 * 车主服务请求的参数
	 * @param sCheckString 签名关键字
	 */
	public static HashMap getHashMap(String sCheckString, Context context) {
		Resource res = Resource.getResource(context);
		HashMap map = new HashMap();
		map.put("os", "Android" + Build.VERSION.RELEASE);
		// "" when no user is logged in, following NaviApplication.userid.
		map.put("userid", NaviApplication.userid);
		map.put("syscode", RouteConfig.defaultVersion);
		map.put("imei", Tool.getTool().getImei());
		// apkversion and pid go into the map as boxed ints rather than strings.
		map.put("apkversion", res.mVersionCode);
		// Reads the map version from data/ under NAVIDATA; a null result is sent as "".
		GVersion mapVersion = StaticNaviBL.getInstance().getMapVersion(NaviApplication.NAVIDATA + "data/");
		map.put("mapversion", mapVersion == null ? "" : mapVersion.szVersion);
		map.put("model", Tool.getModel());
		map.put("pid", 1);
		// The sign is computed from sCheckString alone, not from the other entries.
		map.put("sign", MD5.getSign(sCheckString));
		map.put("resolution", res.mAssetsFolderName);
		return map;
	}
}
