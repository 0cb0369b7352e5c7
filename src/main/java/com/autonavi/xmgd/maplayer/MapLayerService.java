/*
 * Runs a bound Android service that asks a server which installed map-layer plugins have updates,
 * downloads the chosen updates one at a time with a progress notification, and installs or removes
 * plugin jars. startRequest gathers the installed ILayerPlugin plugins, and requestPluginList
 * posts them as an XML envelope through HttpService. The HttpListener callbacks keep only replies
 * whose type and id match the newest request, parse them with xmlHandler and report through
 * binder. enqueuePlugin and startDownload share pendingQueue, downloading and currentPlugin with
 * showResultToast, which reports each result and hands the next queued plugin on. Static helpers
 * read and write layer check and visibility flags in the application's shared preferences.
 */
package com.autonavi.xmgd.maplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.PluginWrapper.PluginForm;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

/**
 * map layer service
 *
 */
public class MapLayerService extends Service implements HttpListener {

	private static final String TAG = MapLayerService.class.getName();
	/**
	 * Set in onCreate to NAVIDATA + "plugindownload/"; the trailing slash matters because
	 * deleteDownloadedFiles and setPluginEnabled append file names to it with no separator.
	 */
	static String downloadDir;	// 插件下载目录
	/**
	 * Created once in onBind; every notify call checks it for null because HTTP and download
	 * callbacks can arrive before any client has bound.
	 */
	LayerServiceStub binder;
	// 插件请求标识
	private int[] requestIds = {0};
	// 从顾问请求到的插件
	ArrayList<LayerUpdateInfo> pluginList = new ArrayList<LayerUpdateInfo>();
	// 服务是否可用
	private boolean serviceReady = false;
	// 插件XML解析
	private final DataLoader xmlHandler = new DataLoader(this);
	// 正在下载
	boolean downloading = false;
	// 插件文件安装目录
	private String pluginDir = "";
	/**
	 * FIFO of plugins waiting to download: enqueuePlugin appends, and index 0 is taken by
	 * enqueuePlugin when idle and by showResultToast after each result.
	 */
	private ArrayList<LayerUpdateInfo> pendingQueue = new ArrayList<LayerUpdateInfo>();
	private ServiceCallbackImpl listener = null;
	long requestTime = 0;

	// 正在下载的文档
	private LayerUpdateInfo currentPlugin;	// 记录当前下载插件的信息
	/**
	 * Only the latest task is kept; startDownload and onDestroy detach its callback before it is
	 * replaced or cancelled, so an old task no longer reaches this service.
	 */
	private LayerDownloadTask downloadTask;
	// 进度通知
	private NotificationManager notificationManager;
	/**
	 * Raw total from the last showTaskNotification call, kept unclamped;
	 * updateTaskProgressNotification substitutes 100 when it is 0 or negative.
	 */
	private int taskProgress;
	/**
	 * Built lazily by showTaskNotification and reused, so progress updates change the same
	 * notification instead of building a new one.
	 */
	Notification.Builder notificationBuilder;

	/**
	 * A single callback object, attached to every LayerDownloadTask that startDownload creates.
	 */
	private final ServiceCallbackImpl taskListener = new ServiceCallbackImpl(this);

	/**
	 * Clears currentPlugin so isPluginQueued stops matching the finished plugin, tells the bound
	 * client the result, then toasts the plugin title in the system language followed by a message
	 * for that code. Codes other than 8401-8404 and 8408-8410 show no toast. Finally it passes the
	 * head of pendingQueue to startDownload.
	 */
	void showResultToast(LayerUpdateInfo info, int aResultCode) {
		currentPlugin = null;
		if (binder != null) {
            binder.notifyDownloadDone(info, aResultCode);
		}

		// UI界面显示提示信息
		GLanguage language = Tool.getSystemLanguage(getApplicationContext());
		// Every branch below has the same shape: the title for the system language, a colon, then
		// the string resource for that code. For example, 8410 in English gives titleEnglish + ":"
		// + maplayer_download_failure_md5different.
		if (aResultCode == 8401) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_zipexception);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_zipexception);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_zipexception);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8402) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_zip_ioexception);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_zip_ioexception);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_zip_ioexception);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8403) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_no_memory);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_no_memory);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_no_memory);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8404) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_download_exception);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_download_exception);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_download_exception);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8408) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_filelength_error);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_filelength_error);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_filelength_error);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8409) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_md5exception);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_md5exception);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_md5exception);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		} else if (aResultCode == 8410) {
			String message;
			if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				message = info.titleSimplified + ":"
						+ getString(R.string.maplayer_download_failure_md5different);
			} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				message = info.titleTraditional + ":"
						+ getString(R.string.maplayer_download_failure_md5different);
			} else {
				message = info.titleEnglish + ":"
						+ getString(R.string.maplayer_download_failure_md5different);
			}
			Tool.getTool().showToast(message, getApplicationContext());
		}

		// Taking the next entry only after the current result is reported keeps downloads running
		// one after another instead of in parallel.
		if (pendingQueue != null && pendingQueue.size() > 0) {
			LayerUpdateInfo nextInfo = pendingQueue.remove(0);
			startDownload(nextInfo);
		}
	}

	/**
	 * Picks the title by system language, then builds or reuses the shared builder and posts it
	 * both as a normal notification and as the foreground notification.
	 */
	void showTaskNotification(LayerUpdateInfo info, int taskTotal,
			int download) {

		GLanguage language = Tool.getSystemLanguage(getApplicationContext());
		String title = "";
		if (language == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
			title = info.titleSimplified;
		} else if (language == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			title = info.titleTraditional;
		} else {
			title = info.titleEnglish;
		}

		// The raw total is saved before the clamp below, so later updates apply the same 100
		// fallback themselves.
		this.taskProgress = taskTotal;
		if (notificationBuilder == null) {
			notificationBuilder = new Notification.Builder(
					getApplicationContext());
		}

		// Set the Notification UI parameters
		notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		// A non-positive total turns the bar into a 0-100 scale. For example, a total of -1 with
		// download 40 shows a bar at 40 of 100 and the text "40%".
		if (taskTotal <= 0) {
			taskTotal = 100;
		}
		notificationBuilder.setProgress(taskTotal, download, false);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentInfo(download + "%");
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setTicker(title);
		// The sound is set only on this first notice; updateTaskProgressNotification clears it so
		// progress updates are silent.
		notificationBuilder.setSound(RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The PendingIntent wraps an empty Intent; FLAG_CANCEL_CURRENT replaces any earlier
		// pending intent for request code 0.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		notificationBuilder.setContentIntent(pendingIntent);

		// Pass the Notification to the NotificationManager:
		try {
			// The same id, 14123, is used here, in startForeground and in
			// updateTaskProgressNotification, so all of them replace one notification.
			notificationManager.notify(14123,
					notificationBuilder.build());
			startForeground(14123,
					notificationBuilder.build());
		}
		catch (Exception e) {
			// Notification failures are logged and swallowed so they do not abort the download
			// flow that called this.
			Tool.LOG_E("autonavi70_hmi", "MapLayerService showTaskNotification", e);
		}
	}

	/**
	 * Deletes from pluginDir each file of this package whose version is lower than aVersionCode.
	 * For com.a.b.3.jar with aVersionCode 5, the split gives [com, a, b, 3, jar], the
	 * second-to-last part is 3, and 3 < 5, so the file is deleted. Equal and newer versions stay.
	 */
	private void removeOldPluginFiles(String aPackageName, int aVersionCode) {
		// 删除旧的Jar包
		File dir = new File(this.pluginDir + "/");
		// File.list() returns null when the path is not a readable directory, so a missing
		// pluginDir deletes nothing.
		if (dir.list() != null) {
			for (String filePathNew : dir.list()) {
				if (isPluginFileOf(filePathNew, aPackageName)) {
					String []infoArray = filePathNew.split("\\.");
					// A version of 0 marks a name whose version part failed to parse, and the
					// check below never deletes such files.
					int version = 0;
					try {
						version = Integer.parseInt(infoArray[infoArray.length - 2]);
					}
					catch (Exception e) {
						// 版本号解析错误,不处理
					}
					// 只处理正确解析的版本号
					if (version != 0 && version < aVersionCode) {
						File oldPlugin = new File(this.pluginDir + "/"
								+ filePathNew);
						if (oldPlugin.exists()) {
							oldPlugin.delete();
						}
					}
				}
			}
		}
	}

	/**
	 * The key is "Map_Layer_plugin_check_" plus the package name; commit writes synchronously
	 * before returning.
	 */
	public static void setPluginChecked(String packageName, boolean flag) {
		SharedPreferences cache = NaviApplication.cache_autonavi;
		Editor editor = cache.edit();
		editor.putBoolean("Map_Layer_plugin_check_" + packageName, flag);
		editor.commit();
	}

	/**
	 * 查询图层是否选中
	 * 
	 * @param layerType 图层类型
	 * @return 选中返回true，否则返回false
	 */
	public static boolean isLayerChecked(int layerType) {
		// Layer types 0 to 7 map to fixed keys; any other type, and any key never written, yields
		// false.
		boolean isChecked = false;
		SharedPreferences cache = NaviApplication.cache_autonavi;
		switch (layerType) {
		case 0:// 我的收藏
			isChecked = cache.getBoolean("Map_Layer_Favorite", false);
			break;
		case 1:// 加油站
			isChecked = cache.getBoolean("Map_Layer_Gas_Station", false);
			break;
		case 2:// 停车场
			isChecked = cache.getBoolean("Map_Layer_Parking", false);
			break;
		case 3:// 餐饮
			isChecked = cache.getBoolean("Map_Layer_Catering", false);
			break;
		case 4:// 酒店
			isChecked = cache.getBoolean("Map_Layer_Hotel", false);
			break;
		case 5:// 娱乐
			isChecked = cache.getBoolean("Map_Layer_Entertainment", false);
			break;
		case 6:// 景点
			isChecked = cache.getBoolean("Map_Layer_Sight", false);
			break;
		case 7:// 医院
			isChecked = cache.getBoolean("Map_Layer_Hospital", false);
			break;
		default:
			break;
		}
		return isChecked;
	}

	/**
	 * A null argument is rejected with false. Any other plugin is appended and true is returned
	 * even if it only waits. When idle, the oldest queued entry starts, which is not necessarily
	 * this one.
	 */
	boolean enqueuePlugin(LayerUpdateInfo pluginInfo) {
		boolean enqueue = false;
		if (pluginInfo != null) {
			pendingQueue.add(pluginInfo);
			enqueue = true;
			if (!downloading) {
				LayerUpdateInfo info = pendingQueue.remove(0);
				startDownload(info);
			}
		}
		return enqueue;
	}

	/**
	 * 发送插件列表请求.不管网络是否可用,都不更新上次请求时间
	 *
	 * @return true:请求成功.false:请求失败
	 */
	boolean requestPluginList(ArrayList<LayerUpdateInfo> pluginInfoList) {

		// 取消上一个列表请求
		if (requestIds != null && requestIds[0] != 0) {
			if (Tool.LOG) {
				Tool.LOG_I(TAG, "cancelRequest  mRequestPLuginInfo[0]="
						+ requestIds[0]);
			}
			// requestIds[0] holds the id of the previous list request; cancelling it, together
			// with the id checks in the callbacks, means only the newest reply is acted on.
			HttpService.getInstance().cancelRequest(requestIds[0]);
		}

		// This list is what binder receives after a "0000" reply, so clearing it keeps entries
		// from an earlier reply from leaking into the new result.
		this.pluginList.clear();

		// 组请求包
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			// The envelope is an opg root holding activitycode, processtime, actioncode,
			// protversion, language and svccont, written in that order.
			xmlSerializer.setOutput(writer);
			// <?xml version="1.0" encoding="UTF-8" standalone="yes"?>
			xmlSerializer.startDocument("UTF-8", true);
			// <opg>
			{
				// <activitycode>
				xmlSerializer.startTag("", "opg");
				{
					xmlSerializer.startTag("", "activitycode");
					xmlSerializer.text("0007");
					xmlSerializer.endTag("", "activitycode");
				}
				// </activitycode>
				// <processtime>
				xmlSerializer.startTag("", "processtime");
				xmlSerializer.text(Tool.getStringTime());
				xmlSerializer.endTag("", "processtime");
				// </processtime>
				// <actioncode>
				xmlSerializer.startTag("", "actioncode");
				xmlSerializer.text("0");

				xmlSerializer.endTag("", "actioncode");
				// </actioncode>
				// <protversion>
				xmlSerializer.startTag("", "protversion");
				xmlSerializer.text("2");
				xmlSerializer.endTag("", "protversion");
				// </protversion>
				// <language>
				xmlSerializer.startTag("", "language");
				GLanguage language = Tool
						.getSystemLanguage(getApplicationContext());
				// The language is sent as the GLanguage ordinal, so reordering that enum changes
				// the value the server receives.
				String lang = "" + language.ordinal();
				xmlSerializer.text(lang);
				xmlSerializer.endTag("", "language");
				// </language>
				// <svccont>
				xmlSerializer.startTag("", "svccont");
				{
					// Without navigation logic, empty adcode, x and y tags are still written, so
					// the svccont layout is the same in both cases.
					INaviLogic naviLogic = NaviLogic.shareInstance();
					if (naviLogic != null) {
						GCoord centerCoord = naviLogic.getMapCenterCoord();
						// 城市代码
						int adcode = PoiManager.getInstance()
								.getAdminCode(centerCoord);
						xmlSerializer.startTag("", "adcode");
						xmlSerializer.text(String.valueOf(adcode));
						xmlSerializer.endTag("", "adcode");
						xmlSerializer.startTag("", "x");
						xmlSerializer.text(String.valueOf(centerCoord.x));
						xmlSerializer.endTag("", "x");
						xmlSerializer.startTag("", "y");
						xmlSerializer.text(String.valueOf(centerCoord.y));
						xmlSerializer.endTag("", "y");
					} else {
						xmlSerializer.startTag("", "adcode");
						xmlSerializer.text("");
						xmlSerializer.endTag("", "adcode");

						xmlSerializer.startTag("", "x");
						xmlSerializer.text("");
						xmlSerializer.endTag("", "x");
						xmlSerializer.startTag("", "y");
						xmlSerializer.text("");
						xmlSerializer.endTag("", "y");
					}

					xmlSerializer.startTag("", "service");
					{
						// <serviceid> 服务号
						// <versioncode> 版本号
						// <installtime> 安装日期
						if (pluginInfoList != null && pluginInfoList.size() > 0) {
							// One item per local plugin, carrying its package name and version;
							// installtime is always sent empty.
							int recordNum = pluginInfoList.size();
							for (int recordIndex = 0; recordIndex < recordNum; ++recordIndex) {
								xmlSerializer.startTag("", "item");
								{
									xmlSerializer.startTag("", "serviceid");
									xmlSerializer
											.text(pluginInfoList
													.get(recordIndex).packageName);
									xmlSerializer.endTag("", "serviceid");
									xmlSerializer.startTag("", "versioncode");
									xmlSerializer
											.text(""
													+ pluginInfoList
															.get(recordIndex).version);
									xmlSerializer.endTag("", "versioncode");
									xmlSerializer.startTag("", "installtime");
									xmlSerializer.text("");
									xmlSerializer.endTag("", "installtime");
								}
								xmlSerializer.endTag("", "item");
							}
						}
					}

					xmlSerializer.endTag("", "service");
					xmlSerializer.startTag("", "osversion");
					xmlSerializer.text(Build.VERSION.SDK_INT + "");
					xmlSerializer.endTag("", "osversion");
					xmlSerializer.startTag("", "hostversion");
					xmlSerializer.text(""
									+ Resource.getResource(
											getApplicationContext()).mVersionCode);
					xmlSerializer.endTag("", "hostversion");
					// Add plugin.xml version
					xmlSerializer.startTag("", "pluginxmlv");
					int pluginXmlVersion = PluginManager.shareInstance()
							.getPluginXmlVersionCode();
					xmlSerializer.text("" + pluginXmlVersion);
					xmlSerializer.endTag("", "pluginxmlv");
				}
				xmlSerializer.endTag("", "svccont");
				// </<svccont>
			}
			xmlSerializer.endTag("", "opg");
			// </opg>
			xmlSerializer.endDocument();

		} catch (Exception e) {
			e.printStackTrace();
			// A serialization failure returns false with nothing sent, after pluginList has
			// already been cleared.
			return false;
		}

		// 请求Server
		String requeString = writer.toString();
		String url = ServerUrls.ownerServiceUrl;
		if (Tool.LOG) {
			Tool.LOG_I(TAG, "requestMapLayerPluginList url = " + url);
			Tool.LOG_I(TAG, "requestMapLayerPluginList requeString = "
					+ requeString);
		}

		// The request type 1402271420 is the same value registered in onCreate and matched in
		// every HttpListener callback. The sign input is defaultVersion, SDK_INT and the app
		// version code joined as text; for example "A", 28 and 700 give "A28700".
		HttpService httpService = HttpService.getInstance();
		// 1402271420: 图层插件请求类型
		return httpService.sendPostWithHeaders(url, requeString.getBytes(),
				requestIds,
				1402271420,
				5,
				this.buildRequestParams(String.valueOf(RouteConfig.defaultVersion)
						+ Build.VERSION.SDK_INT + Resource.getResource(
								getApplicationContext()).mVersionCode));
	}

	/**
	 * Unknown layer types write nothing; known types commit synchronously to the same keys that
	 * isLayerChecked reads.
	 */
	public static void setLayerChecked(int layerType, boolean flag) {
		SharedPreferences cache = NaviApplication.cache_autonavi;
		switch (layerType) {
		case 0:// 我的收藏
			cache.edit().putBoolean("Map_Layer_Favorite", flag).commit();
			break;

		case 1:// 加油站
			cache.edit().putBoolean("Map_Layer_Gas_Station", flag).commit();
			break;

		case 2:// 停车场
			cache.edit().putBoolean("Map_Layer_Parking", flag).commit();
			break;

		case 3:// 餐饮
			cache.edit().putBoolean("Map_Layer_Catering", flag).commit();
			break;

		case 4:// 酒店
			cache.edit().putBoolean("Map_Layer_Hotel", flag).commit();
			break;

		case 5:// 娱乐
			cache.edit().putBoolean("Map_Layer_Entertainment", flag).commit();
			break;

		case 6:// 景点
			cache.edit().putBoolean("Map_Layer_Sight", flag).commit();
			break;

		case 7:// 医院
			cache.edit().putBoolean("Map_Layer_Hospital", flag).commit();
			break;
		default:
			break;
		}
	}
	/**
	 * With no installed ILayerPlugin plugins, it returns false and sends no request.
	 */
	final boolean startRequest() {
		ArrayList<LayerUpdateInfo> pluginInfoList;
		pluginInfoList = this.buildPluginList();

		// 获得本地图层插件信息，包括packagename和version。
		if (pluginInfoList.size() > 0) {
			return this.requestPluginList(pluginInfoList);
		} else {
			return false;
		}
	}
	/**
	 * 查询图层是否被显示
	 *
	 * @param layerType
	 *            图层类型
	 * @return 选中返回true，否则返回false
	 */
	public static boolean isLayerVisible(int layerType) {
		// Uses the "_enable" keys that setLayerEnabled writes. Types 0 to 5 default to visible,
		// types 6 and 7 default to hidden, and unknown types or a null cache give false.
		boolean isEnabled = false;
		SharedPreferences cache = NaviApplication.cache_autonavi;
		if (cache != null) {
            switch (layerType) {
            case 0:// 我的收藏
                isEnabled = cache.getBoolean("Map_Layer_Favorite_enable", true);
                break;
            case 1:// 加油站
                isEnabled = cache.getBoolean("Map_Layer_Gas_Station_enable", true);
                break;
            case 2:// 停车场
                isEnabled = cache.getBoolean("Map_Layer_Parking_enable", true);
                break;
            case 3:// 餐饮
                isEnabled = cache.getBoolean("Map_Layer_Catering_enable", true);
                break;
            case 4:// 酒店
                isEnabled = cache.getBoolean("Map_Layer_Hotel_enable", true);
                break;
            case 5:// 娱乐
                isEnabled = cache.getBoolean("Map_Layer_Entertainment_enable", true);
                break;
            case 6:// 景点
                isEnabled = cache.getBoolean("Map_Layer_Sight_enable", false);
                break;
            case 7:// 医院
                isEnabled = cache.getBoolean("Map_Layer_Hospital_enable", false);
                break;
            default:
                break;
            }
        }
		return isEnabled;
	}

	/**
	 * 开始下载某项插件更新.不管网络是否可用,都不更新上次请求时间
	 *
	 * @param pluginInfo 插件信息
	 * @return true-开始下载 false-不能下载
	 */
	private boolean startDownload(LayerUpdateInfo pluginInfo)
	{
		// When a download is already running, it returns false and does not keep pluginInfo, so
		// callers that must not lose a plugin go through pendingQueue.
		boolean ret = false;
		if (!downloading) {
			downloading = true;
			if (downloadTask != null) {
				// Detaching the old task's callback keeps a stale task from reporting into this
				// service.
				downloadTask.setCallback(null); // make UI lost
			}

			currentPlugin = pluginInfo;
			downloadTask = new LayerDownloadTask(currentPlugin);
			downloadTask.setCallback(taskListener);

			// 执行下载任务
			downloadTask.execute(pluginInfo);
			ret = true;
		}
		return ret;
	}

	public static boolean isPluginChecked(String packageName) {
		SharedPreferences cache = NaviApplication.cache_autonavi;
		return cache.getBoolean("Map_Layer_plugin_check_" + packageName, false);
	}

    /**
	 * 构造插件列表
	 */
	private ArrayList<LayerUpdateInfo> buildPluginList() {
		// Builds one entry per plugin implementing ILayerPlugin, with titles in English,
		// Simplified and Traditional Chinese. Each entry is marked enabled and not built in.
		ArrayList<LayerUpdateInfo> list = new ArrayList<LayerUpdateInfo>();
		// 获取插件列表
		PluginManager manager = PluginManager.shareInstance();
		// queryPlugin returns a raw List whose elements are cast to PluginWrapper below.
		final List pluginList = manager
				.queryPlugin(ILayerPlugin.class.getName());
		if (pluginList != null) {
			int size = pluginList.size();
			for (int i = 0; i < size; i++) {
				PluginWrapper wrapper = (PluginWrapper) pluginList.get(i);
				LayerUpdateInfo operator = new LayerUpdateInfo();
				operator.enabled = true; // 插件默认选中
				operator.builtIn = false;
				operator.setPluginInfo(wrapper.getPackageName(),
						wrapper.getTitle(Locale.ENGLISH),
						wrapper.getTitle(Locale.SIMPLIFIED_CHINESE),
						wrapper.getTitle(Locale.TRADITIONAL_CHINESE),
						wrapper.getVersionCode());
				list.add(operator);
			}
		}
		return list;
	}

	/**
	 * Does nothing until showTaskNotification has created the builder. The sound is cleared so
	 * each update is silent, and startForeground is not called again because the same id is
	 * already in the foreground.
	 */
	final void updateTaskProgressNotification(int download) {
		if (notificationBuilder != null) {
			notificationBuilder.setProgress(
					(taskProgress > 0 ? taskProgress : 100), download, false);
			notificationBuilder.setContentInfo(download + "%");
			notificationBuilder.setSound(null);
			// If the same Notification is used again, but with different
			// content: Updating a Notification
			try {
				notificationManager.notify(
						14123,
						notificationBuilder.build());
			}
			catch (Exception e) {
				Tool.LOG_E("autonavi70_hmi", "MapLayerService updateTaskProgressNotification", e);
			}
		}
	}

	/**
	 * 检查插件是否以及在队列中
	 *
	 * @param packageName 插件包名
	 * @return  true已经在队列中，否则返回false
	 */
	final boolean isPluginQueued(String packageName)
	{
		// Null or empty names are never queued. Matching ignores case, so "COM.A.B" matches a
		// queued "com.a.b". The plugin being downloaded counts as queued.
		boolean isQueued = false;
		if (packageName == null || packageName.length() == 0)
		{
			return isQueued;
		}

		// 检查当前是否正在下载，若正在下载，则返回true
		if(currentPlugin != null &&
			currentPlugin.packageName.equalsIgnoreCase(packageName))
		{
			isQueued = true;
			return isQueued;
		}
		// 对未完成下载的图层插件进行检查，若以及存在，则返回true
		if(pendingQueue != null && pendingQueue.size() != 0)
		{
			for (LayerUpdateInfo pInfo : pendingQueue)
			{
				if(pInfo.packageName.equalsIgnoreCase(packageName))
				{
					isQueued = true;
					break;
				}
			}
		}

		return isQueued;
	}

	/**
	 * 删除downloadDir目录下的指定插件的所有文件
	 */
	static void deleteDownloadedFiles(String packageName)
	{
		// 删除旧的Jar包
	    File dir = new File(downloadDir); //downloaddir = navidata/plugindownload/
		// The path is built as downloadDir + name, which relies on the trailing slash set in
		// onCreate.
		if (dir.list() != null) {
			for (String filePathNew : dir.list()) {
				if (isPluginFileOf(filePathNew, packageName)) {
					File oldPlugin = new File(downloadDir + filePathNew);
					if (oldPlugin.exists()) {
						oldPlugin.delete();
					}
				}
			}
		}
	}

	/** A file of the plugin: its package name, a version and the extension (com.a.b.3.jar, not com.a.bc.3.jar). */
	private static boolean isPluginFileOf(String fileName, String packageName) {
		// The version part must be digits followed by a dot, so for package com.a.b the name
		// com.a.b.c.3.jar is rejected because its remainder "c.3.jar" starts with a letter.
		return fileName.startsWith(packageName + ".")
				&& fileName.substring(packageName.length() + 1).matches("\\d+\\..*");
	}

	/**
	 * Unlike removeOldPluginFiles, this deletes every version of the package from pluginDir,
	 * including the newest.
	 */
	private void removePluginFiles(String packageName)
	{
		String path = pluginDir;
		if(packageName == null)
			return ;
		// 删除旧的Jar包
		File dir = new File(path);
		if (dir.list() != null)
		{
			for (String filePathNew : dir.list())
			{
				if (isPluginFileOf(filePathNew, packageName))
				{
					File oldPlugin = new File(path + "/" + filePathNew);
					if (oldPlugin.exists())
					{
						oldPlugin.delete();
					}
				}
			}
		}
	}

	/**
     * 构造服务器请求参数
     *
     * @param sCheckString 索引关键字
     * @return Request参数表
     */
   public HashMap buildRequestParams(String sCheckString) {
        // 获取系统资源
        Resource res = Resource.getResource(getApplicationContext());

        // Raw map of request headers: pid is fixed at 1, and sign is MD5.getSign applied to the
        // caller's check string.
        HashMap map = new HashMap();
        map.put("os", "Android" + Build.VERSION.RELEASE);
        map.put("userid", NaviApplication.userid);
        map.put("syscode", RouteConfig.defaultVersion);
        map.put("imei", Tool.getTool().getImei());
        map.put("apkversion", res.mVersionCode);
        // The map version is read from the data folder under NAVIDATA.
        map.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(NaviApplication.NAVIDATA+"data/"));
        map.put("model", Tool.getModel());
        map.put("pid", 1);
        map.put("sign", MD5.getSign(sCheckString));
        map.put("resolution", res.mAssetsFolderName);
        return map;
    }

	/**
	 * 设置图层是否显示
	 *
	 * @param layerType 图层类型
	 * @param enabled 是否显示, true - 显示, false - 隐藏
	 * @return true - 表示设置成功, false - 表示设置失败.
	 */
	public boolean setLayerEnabled(int layerType, boolean enabled) {
		// Returns the commit result for types 0 to 7; an unknown type writes nothing and still
		// returns true.
		SharedPreferences cache = NaviApplication.cache_autonavi;
		boolean ret = true;
		switch (layerType) {
		case 0:// 我的收藏
			ret = cache.edit().putBoolean("Map_Layer_Favorite_enable", enabled)
					.commit();
			break;

		case 1:// 加油站
			ret = cache.edit()
					.putBoolean("Map_Layer_Gas_Station_enable", enabled)
					.commit();
			break;

		case 2:// 停车场
			ret = cache.edit().putBoolean("Map_Layer_Parking_enable", enabled)
					.commit();
			break;

		case 3:// 餐饮
			ret = cache.edit().putBoolean("Map_Layer_Catering_enable", enabled)
					.commit();
			break;

		case 4:// 酒店
			ret = cache.edit().putBoolean("Map_Layer_Hotel_enable", enabled)
					.commit();
			break;

		case 5:// 娱乐
			ret = cache.edit()
					.putBoolean("Map_Layer_Entertainment_enable", enabled)
					.commit();
			break;

		case 6:// 景点
			ret = cache.edit().putBoolean("Map_Layer_Sight_enable", enabled)
					.commit();
			break;

		case 7:// 医院
			ret = cache.edit().putBoolean("Map_Layer_Hospital_enable", enabled)
					.commit();
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * 设置插件是否显示
	 *
	 * @param packageName
	 *            插件的包名
	 * @param versionCode
	 *            插件的版本号
	 * @param enabled
	 *            true - 显示, false -隐藏
	 * @return true - 表示设置成功, false - 表示设置失败.
	 */
	public boolean setPluginEnabled(String packageName, int versionCode,
			boolean enabled) {
		// Enabling runs in a fixed order: drop older installed versions, copy the downloaded jar
		// into pluginDir, clear the download folder, then uninstall and reinstall so PluginManager
		// loads the new jar. Disabling deletes all installed versions and uninstalls. In both
		// cases the result is the commit of the enable flag.
		if (enabled) {
			this.removeOldPluginFiles(packageName, versionCode);
			// The name packageName.versionCode.jar, for example com.a.b.3.jar, is the form that
			// isPluginFileOf recognizes in both directories.
			File source = new File(downloadDir + packageName + "."
					+ versionCode + ".jar");
			File dest = new File(this.pluginDir + File.separator + packageName
					+ "." + versionCode + ".jar");
			Tool.copyFile(source, dest);
			// This must follow the copy, because it deletes the downloaded source jar along with
			// any other downloads of this package.
			deleteDownloadedFiles(packageName);
			PluginManager manager = PluginManager.shareInstance();
			if (manager != null) {
				// Uninstalling first drops the registration of the old version before installing
				// from pluginDir.
				manager.uninstallPlugin(packageName);
				manager.installPlugin(packageName, PluginForm.APK_SDCARD,
						this.pluginDir);
			}
		} else {
			this.removePluginFiles(packageName);
			PluginManager manager = PluginManager.shareInstance();
			if (manager != null)
				manager.uninstallPlugin(packageName);
		}

		SharedPreferences cache = NaviApplication.cache_autonavi;
		Editor editor = cache.edit();
		return editor.putBoolean("Map_Layer_plugin_enable_" + packageName,
				enabled).commit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A single stub is created and returned to every client that binds.
		if (binder == null) {
			this.binder = new LayerServiceStub(this);
		}
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Without navigation logic the service stops itself; serviceReady stays false, so
		// onDestroy skips the listener and task cleanup.
		if (NaviLogic.shareInstance() == null)
		{
			this.stopSelf();
			return;
		}

		// The listener must be registered before any list request is sent, or its replies would
		// not reach the callbacks below.
		HttpService.getInstance().addListener(this,
				1402271420);

		startForeground(0, null);

		final Resource res = Resource.getResource(getApplicationContext());
		// The install directory is NAVIDATA plus the resource's plugin folder; both it and the
		// download directory are created here if absent.
		this.pluginDir = NaviApplication.NAVIDATA + res.mPluginDir;
		this.notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(NOTIFICATION_SERVICE);
		//plugin下载
		MapLayerService.downloadDir = NaviApplication.NAVIDATA
				+ "plugindownload/";
		File pluginDownloadDir = new File(downloadDir);
		if (!pluginDownloadDir.exists()) {
			pluginDownloadDir.mkdirs();
		}

		File pluginInstallDir = new File(this.pluginDir);
		if (!pluginInstallDir.exists()) {
			pluginInstallDir.mkdirs();
		}

		serviceReady = true;
	}

	@Override
	public void onDestroy() {
		// Downloading...
		if (serviceReady) {
			// The listener is removed only when HttpService already exists.
			if(HttpService.isCreated() == true)
			{
				HttpService.getInstance().removeListener(MapLayerService.this);
			}
			// Cancel task
			if (downloadTask != null) {
				// The callback is detached before cancelling, so the cancelled task no longer
				// reports back while the service is being destroyed.
				downloadTask.setCallback(null);
				downloadTask.cancel(true);
				// Dismiss notification
				stopForeground(true);
			}
		}
		super.onDestroy();
	}

	@Override
	public void onHttpException(final Exception e, int id, final int type,
			String errorStr) {
		if (Tool.LOG) {
			Tool.LOG_I(TAG, "onHttpException errorStr=" + errorStr);
		}
		switch (type) {
		// Only layer-plugin requests are handled. An exception on the current request reports code
		// 8303 with the error text, and errors from older request ids are ignored.
		case 1402271420:
			e.printStackTrace();
			if (id == requestIds[0] && binder != null) {
				binder.notifyRequestError("8303", errorStr);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpRequestByteReceived(int bytes, int id, int type) {
		if (Tool.LOG) {
			Tool.LOG_I(TAG, "onHttpRequestByteReceived ");
		}
	}

	@Override
	public void onHttpRequestFinish(final byte[] aBytes, int byteCount, int id,
			final int type) {

		if (Tool.LOG) {
			Tool.LOG_I(TAG, "onHttpRequestFinish aBytes=" + byteCount);
		}
		switch (type) {
		case 1402271420:
			// Replies to a superseded request are dropped, so only the newest request's reply
			// reaches the client.
			if (id != requestIds[0])
			{
				return;
			}
			// 开始解析
			SAXParserFactory saxFactory = SAXParserFactory.newInstance();
			try {
				// 创建SAX解析器
				SAXParser saxParser = saxFactory.newSAXParser();
				// 开始解析（参数说明：解析流、解析器）
				String result = Tool.getString(aBytes);
				if (Tool.LOG) {
					Tool.LOG_I(TAG, "onHttpRequestFinish ret = " + result);
				}
				saxParser.parse(new ByteArrayInputStream(result.getBytes()),
						this.xmlHandler);
			} catch (Exception e) {
				e.printStackTrace();
				if (binder != null) {
					// A parse failure reports 8301 and leaves the switch, so no success is
					// reported.
					binder.notifyRequestError("8301", "解析异常");
				}
				break;
			}
			if (this.xmlHandler != null) {
				// Result code "0000" hands pluginList to the client; any other code is forwarded
				// with the server's message.
				if ("0000".equalsIgnoreCase(this.xmlHandler.resultCode)) {
					if (this.binder != null) {
						this.binder.notifyRequestFinish(this.pluginList);
					}
				} else {
					if (this.binder != null) {
						this.binder.notifyRequestError(
								this.xmlHandler.resultCode,
								this.xmlHandler.resultMessage);
					}
				}
			} else {
				if (binder != null) {
					binder.notifyRequestError("8301", "解析异常");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpTaskCanceled(byte[] aBytes, int byteCount, int id, int type) {
		if (Tool.LOG) {
			Tool.LOG_I(TAG, "onHttpTaskCanceled ");
		}
	}


	@Override
	public void onHttpTimeOut(String error, int id, int type) {
		if (Tool.LOG) {
			Tool.LOG_I(TAG, "onHttpTimeOut error=" + error);
		}
		switch (type) {
		case 1402271420:
			// A timeout on the current request reports code 8302; timeouts of older requests are
			// ignored.
			if (id != requestIds[0]) {
				return;
			}
			if (binder != null) {
				binder.notifyRequestError("8302", "网络超时");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Start requests get the default Service behaviour; all work is driven through the bound
		// stub.
		return super.onStartCommand(intent, flags, startId);
	}
}
