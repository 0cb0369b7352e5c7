/*
 * Checks a server for a newer app package and, on request, downloads and installs it, through one
 * lazily created shared instance. checkUpdate builds a JSON body and a header map, sends them
 * through HttpService under callback id 2014, and stores the returned request id.
 * onHttpRequestFinish matches that id and fills the shared UpdateInfo through parseResponse. In
 * background check mode it then schedules the update screen, or broadcasts and tears down; in
 * other modes it tells the listeners. startDownload hands UpdateInfo to a DataLoader whose
 * UpdateCallback drives the progress notification, and the updating flag blocks a new check or a
 * second download while one runs.
 */
package com.autonavi.xmgd.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.app.Notification;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.citydata.GlobalCity;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoftUpdateInstance implements HttpListener {
	private UpdateInfo updateInfo;
	private ArrayList<UpdateListener> listeners;
	private String imei;
	/**
	 * Value meaning no request is pending. It is restored once the matching response arrives, so a
	 * repeated callback with the same id is ignored.
	 */
	private int requestId = -1987;
	/**
	 * Compared with UpdateConstants.CHECK_TYPE to choose between silent background handling
	 * (teardown on failure, a delayed screen on update) and notifying listeners.
	 */
	int updateMode = 0;
	private Bundle extras;
	/**
	 * Directory that installApk and the version getters read the apk from; it is set in the
	 * constructor.
	 */
	static String downloadDir;
	Context context;
	boolean updating = false;
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;
	/**
	 * Elapsed-realtime milliseconds of the last notification redraw, which UpdateCallback uses to
	 * throttle updates to about one per second.
	 */
	long lastProgressTime = 0;
	/**
	 * Progress bar maximum saved by showProgressNotification; updateProgress falls back to 100
	 * when it is not positive.
	 */
	private int progress;
	private final UpdateCallback callback = new UpdateCallback(this);
	/**
	 * 请求返回标识
	 */
	private boolean Responded = false;
	private static SoftUpdateInstance instance = null;

	public static SoftUpdateInstance getInstance() {
		return instance;
	}
	
	/**
	 * Creates the instance on the first call only, and later contexts are ignored until destroy
	 * clears it. The no-argument getInstance returns null before this call or after destroy.
	 */
	public static SoftUpdateInstance getInstance(Context context) {
		if (instance == null)
			instance = new SoftUpdateInstance(context);
		return instance;
	}

	private SoftUpdateInstance(Context context) {
		this.context = context;
		// Registers for HTTP callbacks under id 2014, the same id that checkUpdate sends with and
		// onHttpRequestFinish checks; unregister removes it.
		HttpService.getInstance().addCallback(this, 2014);
		updateInfo = new UpdateInfo(this);
		listeners = new ArrayList<UpdateListener>();
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		downloadDir = NaviApplication.NAVIDATA + "plugindownload/";
	}

	public void setUpdateMode(int mode) {
		updateMode = mode;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

	/**
	 * Returns false without sending while a download runs, when the JSON body cannot be built, or
	 * when HttpService refuses the request. It returns true once a request id is stored. source
	 * also becomes updateMode, which decides how controlv is filled.
	 */
	public boolean checkUpdate(int source, int currApkVersion, String imei, GLanguage mLanguage) {
		if (updating)
			return false;

		int callbackFunc = 2014;

		updateMode = source;
		this.imei = imei;
		// buildRequestJson writes the imei field, not its parameter, into the body, so the field
		// has to be set before this call.
		String params = buildRequestJson(currApkVersion, imei, mLanguage);
		if (params == null)
			return false;
		

		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[SoftUpdateInstance]  " + params);
		}

		int[] reqIds = new int[1];
		
		String urlTest = null;
		FileInputStream fi = null;
		// A non-empty softupdateurl.txt in the navigation data folder overrides the server
		// address, and the whole file is read and trimmed. Any read error falls back to the
		// default address.
		try {
			File f = new File(NaviApplication.NAVIDATA + "softupdateurl.txt");
			if (f.exists()) {
				fi = new FileInputStream(f);
				int size = fi.available();
				byte[] buffer = new byte[size];
				fi.read(buffer);
				urlTest = Tool.getString(buffer);
				if (urlTest != null) {
					urlTest = urlTest.trim();
				}
				fi.close();
			}
		} catch (Exception e) {
			urlTest = null;
			try {
				if (fi != null) {
					fi.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if ((urlTest != null) && (urlTest.length() > 0)) {
			if (Tool.LOG)
				Tool.LOG_I("autonavi70_hmi", "软件更新使用测试地址 = " + urlTest);
		} else {
			urlTest = ServerUrls.apkVersionUrl;
		}
		// The header sign covers the system code followed by the current apk version, the same
		// text the JSON body signs. For example, a code followed by version 12 signs that code
		// with "12" appended.
		if (!HttpService.getInstance().sendRequest(urlTest, params.getBytes(), reqIds,
					callbackFunc, 10,
					buildRequestParams(RouteConfig.defaultVersion + String.valueOf(currApkVersion), context)))
			return false;

		// The sender writes the new request id into the one-slot array. Responses carrying any
		// other id are ignored.
		requestId = reqIds[0];
		return true;
	}

	public void addListener(UpdateListener listener) {
		if (Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[SoftUpdateInstance]  " + (listener == null ? "listener == null"
				: "listener != null"));
		listeners.add(listener);
	}

	public void removeListener(UpdateListener listener) {
		if ((listeners != null) && (listeners.size() > 0)) {
			listeners.remove(listener);
		}
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	/**
	 * 返回是否返回了正确的结果，只在成功解析了升级信息之后更改为true
	 */
	public boolean isResponded() {
		return Responded;
	}

	/**
	 * 返回extras变量
	 */
	public Bundle getExtras() {
		return extras;
	}

	public boolean isUpdating() {
		return updating;
	}

	/**
	 * Only one download runs at a time, because updating stays true until UpdateCallback.onStop or
	 * onDownloadFinished clears it. The DataLoader works from updateInfo, so a successful check
	 * has to come first.
	 */
	public void startDownload() {
		if (!updating) {
			updating = true;

			// 開啟線程執行下載
			DataLoader dl = new DataLoader();
			dl.setCallback(callback);
			dl.execute(updateInfo);
		}
	}

	private String buildRequestJson(int apkv, String imei, GLanguage mLanguage) {
		String result = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("syscode", RouteConfig.defaultVersion);
			jo.put("apkv", apkv);
			jo.put("sign", MD5.getSign(String.valueOf(RouteConfig.defaultVersion)
					+ String.valueOf(apkv)));
			
			// GlobalCity may not exist yet, and creating it here lets the map version list be
			// read.
			if (GlobalCity.shareInstance() == null) {
				GlobalCity.getInstance(context);
			}
			JSONArray mapvlist = GlobalCity.shareInstance().getReqDataVersion(NaviApplication.NAVIDATA + "data/");
			jo.put("mapvlist", mapvlist);
			jo.put("resv", GlobalCity.getResVersion(NaviApplication.NAVIDATA));
			jo.put("imei", this.imei);
			if (null != context) {
				jo.put("resolution",
					Resource.getResource(context).mAssetsFolderName);
			} else {
				jo.put("resolution", "alldpi");
			}
			if (mLanguage != null) {
				jo.put("language", mLanguage.ordinal());
			} else {
				jo.put("language", 0);
			}
			// controlv is 0 except in background check mode. There it is the stored
			// "update_apk_version" preference (default 0), and the preferences handle is opened
			// here when the application has not cached one.
			int ctrVersion = 0;
			if (updateMode == UpdateConstants.CHECK_TYPE) {
				if (NaviApplication.cache_autonavi == null && context != null){
					NaviApplication.cache_autonavi = context.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
				}
				if (NaviApplication.cache_autonavi != null) {
					ctrVersion = NaviApplication.cache_autonavi.getInt(
							"update_apk_version", 0);
				}
			}
			jo.put("controlv", ctrVersion);
			jo.put("osv", android.os.Build.VERSION.SDK_INT);
			jo.put("enginev",
					StaticNaviBL.getInstance().getEngineVersionWithoutV());
			jo.put("pid", 1);
			result = jo.toString();
		} catch (Exception e) {
			Tool.LOG_E("autonavi70_hmi", "[SoftUpdateInstance] buildRequestJson", e);
		}
		return result;
	}

	public static HashMap buildRequestParams(String sign, Context ctx) {
		HashMap params = new HashMap();
		params.put("os", "Android" + android.os.Build.VERSION.RELEASE);
		params.put("userid", NaviApplication.userid);
		params.put("syscode", RouteConfig.defaultVersion);
		if (ctx != null)
			params.put("imei", Tool.getTool().getImei(ctx));
		if (ctx != null)
			params.put("apkversion", Resource.getResource(ctx).mVersionCode);
		params.put("mapversion",
				StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA + "data/"));
		params.put("model", Tool.getModel());
		params.put("pid", 1);
		// The caller passes the unsigned text, and it is signed here.
		params.put("sign", MD5.getSign(sign));
		params.put("resolution", Resource.getResource(ctx).mAssetsFolderName);
		return params;
	}

	private void notifyListenersFinished(UpdateInfo updateInfo,
			int httpRequestId, int callbackFunctionId) {
		if ((listeners != null) && (listeners.size() > 0)) {
			for (UpdateListener listener : listeners) {
				listener.onUpdateChecked(updateInfo, httpRequestId, callbackFunctionId);
			}
		}
	}

	/**
	 * In background check mode failures are silent: the instance is destroyed and listeners are
	 * not called.
	 */
	private void notifyListenersError(String message, int httpRequestId,
			int callbackFunctionId) {
		if (updateMode == UpdateConstants.CHECK_TYPE) {
			SoftUpdateInstance.destroy();
		} else {
			if ((listeners != null) && (listeners.size() > 0)) {
				for (UpdateListener listener : listeners) {
					listener
							.onUpdateError(message, httpRequestId, callbackFunctionId);
				}
			}
		}
	}

	private void notifyByteReceived(int needDownByteSize, int currDownByteSize,
			int requestId) {
		if ((listeners != null) && (listeners.size() > 0)) {
			for (UpdateListener listener : listeners) {
			}
		}
	}

	private void notifyListenersCanceled(byte[] message, int messageSize,
			int httpRequestId, int callbackFunctionId) {
		if (updateMode == UpdateConstants.CHECK_TYPE) {
			SoftUpdateInstance.destroy();
		} else {
			if ((listeners != null) && (listeners.size() > 0)) {
				for (UpdateListener listener : listeners) {
				}
			}
		}
	}

	/**
	 * Mirrors error handling: background mode destroys the instance, while other modes send
	 * onUpdateTimeout to each listener.
	 */
	private void notifyListenersTimeOut(String message, int httpRequestId,
			int callbackFunctionId) {
		if (updateMode == UpdateConstants.CHECK_TYPE) {
			SoftUpdateInstance.destroy();
		} else {
			if ((listeners != null) && (listeners.size() > 0)) {
				for (UpdateListener listener : listeners) {
					listener.onUpdateTimeout(message, httpRequestId,
							callbackFunctionId);
				}
			}
		}
	}

	@Override
	public void onHttpRequestByteReceived(int needDownByteSize, int currDownByteSize,
			int requestId) {
		notifyByteReceived(needDownByteSize, currDownByteSize, requestId);
	}

	@Override
	public void onHttpRequestFinish(byte[] requestResult, int resultSize,
			int httpRequestId, int callbackFunctionId) {
		String json = Tool.getString(requestResult);
		if (Tool.LOG)
		{
			Tool.LOG_I("autonavi70_hmi", "[SoftUpdateInstance]  " + json);
		}
		// Only the response to the latest checkUpdate request, under callback id 2014, is handled.
		if ((httpRequestId == requestId)
				&& (callbackFunctionId == 2014)) {
			// Cleared before parsing so that the same response cannot be handled twice.
			requestId = -1987;
			if (parseResponse(json)) {
				Responded = true;// 上下文修改此属性标识请求成功响应
				if (updateMode == UpdateConstants.CHECK_TYPE) {
					// Only response code "0000" is acted on in background mode. With other codes
					// the instance stays alive and Responded stays true.
					if (updateInfo.respCode.equalsIgnoreCase("0000")) {
						// When update is 1, the update screen opens after 3 seconds on the main
						// thread. Any other value resets Responded, broadcasts a data-update check
						// to the tob package, and destroys the instance.
						if (updateInfo.update == 1) {
							if (context != null) {
								Handler handler = new Handler(Looper
										.getMainLooper());
								handler.postDelayed(
										new DelayedUpdateCheck(this), 3000);
							}
						} else {
							Responded = false;
							final String BROADCAST_CHECK_DATAUPDATE_TOB = "com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE";
							Intent intent = new Intent(BROADCAST_CHECK_DATAUPDATE_TOB);
							intent.setPackage("com.autonavi.xmgd.navigator.tob");
							context.sendBroadcast(intent);
							SoftUpdateInstance.destroy();
						}
					}
				} else {
					notifyListenersFinished(updateInfo, httpRequestId,
							callbackFunctionId);
				}
			} else
				notifyListenersError("", httpRequestId, callbackFunctionId);
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] requestResult, int resultSize,
			int httpRequestId, int callbackFunctionId) {
		notifyListenersCanceled(requestResult, resultSize, httpRequestId,
				callbackFunctionId);
	}

	@Override
	public void onHttpTimeOut(String e, int httpRequestId,
			int callbackFunctionId) {
		notifyListenersTimeOut(e, httpRequestId, callbackFunctionId);
	}

	@Override
	public void onHttpException(Exception e, int httpRequestId,
			int callbackFunctionId, String url) {
		notifyListenersError("[" + url + "]", httpRequestId, callbackFunctionId);
	}

	/**
	 * Copies the response fields into the shared UpdateInfo. Missing keys take the opt defaults
	 * ("" for strings, 0 for ints, null for the array), so false mostly means the text was not a
	 * valid JSON object.
	 */
	private boolean parseResponse(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			updateInfo.respCode = jo.optString("respcode");
			updateInfo.respDesc = jo.optString("respdesc");
			updateInfo.update = jo.optInt("update");
			updateInfo.status = jo.optInt("status");
			updateInfo.apkVersion = jo.optInt("apkv");
			updateInfo.apkUrl = jo.optString("apkurl");
			updateInfo.apkLength = jo.optInt("apklen");
			updateInfo.updateDesc = jo.optString("updatedesc");
			updateInfo.mapNotMatch = jo.optJSONArray("mapnotmatch");
			updateInfo.mapMatchDesc = jo.optString("mapmatchdesc");
			updateInfo.resNotMatch = jo.optInt("resnotmatch");
			updateInfo.resMatchDesc = jo.optString("resmatchdesc");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Redraws the existing notification with a percentage, and does nothing until
	 * showProgressNotification has created the builder. For example, with a stored maximum of 0, a
	 * progress of 40 shows 40 of 100. Clearing the sound keeps redraws silent.
	 */
	void updateProgress(int progress) {
		if (notificationBuilder != null) {
			notificationBuilder.setProgress(this.progress > 0 ? this.progress : 100, progress, false);
			notificationBuilder.setContentInfo(progress + "%");
			notificationBuilder.setSound(null);
			try {
				notificationManager.notify(14123, notificationBuilder.build());
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param max
	 *            进度条最大长度
	 * @param current
	 *            当前进度
	 */
	void showProgressNotification(int max, int current) {
		// Keeps max for updateProgress; a maximum of zero or less is drawn against 100.
		progress = max;
		if (notificationBuilder == null)
			notificationBuilder = new Notification.Builder(context);
		notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		notificationBuilder.setProgress(max <= 0 ? 100 : max, current, false);
		notificationBuilder.setContentTitle("autonavi.apk");
		notificationBuilder.setContentInfo(current + "%");
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setTicker("autonavi.apk");
		notificationBuilder.setSound(
			RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		Intent pnIntent = new Intent();
		// An empty intent serves as the tap action, and FLAG_CANCEL_CURRENT replaces any earlier
		// one.
		PendingIntent pn_i = PendingIntent.getActivity(context, 0, pnIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder.setContentIntent(pn_i);
		try {
			notificationManager.notify(14123, notificationBuilder.build());
		} catch (Exception e) {
			Tool.LOG_E("autonavi70_hmi", "CarOwnerService showTaskNotification", e);
		}
	}

	public void installApk() {
		if (context != null) {
			String path = downloadDir + "autonavi.apk";
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installIntent.setDataAndType(Uri.parse("file://" + path),
					"application/vnd.android.package-archive");
			context.startActivity(installIntent);
		}
	}

	/**
	 * Reads versionCode from the downloaded archive, returning 0 when the file is missing or
	 * unreadable.
	 */
	public int getApkVersionCode() {
		try {
			String path = downloadDir + "autonavi.apk";
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				return packageInfo.versionCode;
			}
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Returns "V" plus the first two dot-separated parts of the archive's versionName; for
	 * example, "7.5.2" gives "V7.5". It returns "" when the file cannot be read or has fewer than
	 * two parts, because the resulting exception is caught.
	 */
	public String getApkVersionName() {
		try {
			String path = downloadDir + "autonavi.apk";
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				String versionName = packageInfo.versionName;
				String[] version = versionName.split("\\.");
				return "V" + version[0] + "." + version[1];
			}
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * Removes the HTTP callback and clears the shared instance, so the next getInstance(Context)
	 * builds a fresh one. A pending DelayedUpdateCheck then sees a different instance and stops.
	 */
	public static void destroy() {
		Tool.LOG_I("autonavi70_hmi", "------------------SoftUpdateInstance onDestroy");
		if (instance != null) {
			instance.unregister();
			instance = null;
		}

	}
	
	private void unregister() {
			HttpService.getInstance().removeCallback(this);	
	}

	/**
	 * 后台检查发现新版本后，打开升级界面显示已取得的结果
	 */
	static class DelayedUpdateCheck implements Runnable {
		private final SoftUpdateInstance owner;

		DelayedUpdateCheck(SoftUpdateInstance owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			// If the instance was destroyed or replaced during the 3-second delay, the screen is
			// not opened.
			if (SoftUpdateInstance.getInstance() != owner) {
				return;
			}
			Intent intent = new Intent(owner.context, SoftUpdate.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			// Passes the imei used for the check inside a nested bundle, under the keys SoftUpdate
			// defines.
			bundle.putString(SoftUpdate.EXTRA_IMEI, owner.imei);
			intent.putExtra(SoftUpdate.EXTRA_BUNDLE, bundle);
			owner.context.startActivity(intent);
		}
	}
}
