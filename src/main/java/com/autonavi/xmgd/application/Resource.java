/*
 * Lazily built singleton of app configuration. It takes the version code and name from the package
 * manager, and the assets folder names, plugin path, daytime hour range and default preference
 * values from string and int-array resources. getResource builds it once from the application
 * context and returns the same object on every later call.
 */
package com.autonavi.xmgd.application;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.autonavi.xmgd.navigator.tob.R;

/**
 * 程序资源配置：版本、资源目录、插件目录、昼夜时间段、设置项默认值
 */
public class Resource {
	private static Resource instance = null;

	/** 软件版本号(versionCode) */
	public int mVersionCode;
	/** 软件版本名(versionName) */
	public String mApkVersion;
	/** 资源文件夹名(分辨率) */
	public String mAssetsFolderName;
	/** assets中的资源目录 */
	public String mAssetsDir;
	/** 数据目录下的插件目录 */
	public String mPluginDir;
	/** 白天的起止小时 */
	public int[] mDayRange;
	/** 各设置项的默认值，下标为NaviSettings的设置项 */
	public int[] mPreferenceDefault;

	private Resource(Context context) {
		Resources res = context.getResources();
		// Looks up this app's own package. If the lookup fails, the version falls back to 0 and ""
		// so that neither field is left null.
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			mVersionCode = info.versionCode;
			mApkVersion = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			mVersionCode = 0;
			mApkVersion = "";
		}
		mAssetsFolderName = res.getString(R.string.xmgd_assets_folder_name);
		mAssetsDir = res.getString(R.string.xmgd_assets_folder);
		mPluginDir = res.getString(R.string.xmgd_plugin_path);
		mDayRange = res.getIntArray(R.array.xmgd_day_night_range);
		mPreferenceDefault = res.getIntArray(R.array.xmgd_default_preferences);
	}

	/**
	 * Synchronized so that two first callers cannot each build an instance.
	 */
	public static synchronized Resource getResource(Context context) {
		if (instance == null) {
			// Builds from the application context so that the singleton does not keep an Activity
			// alive.
			instance = new Resource(context.getApplicationContext());
		}
		return instance;
	}
}
