/*
 * Keeps the list of locally installed service plugins, downloads and installs new ones, and
 * exchanges plugin data with the server. One shared instance (createManager, shareInstance,
 * freeManager) owns a first-in-first-out download queue. addTaskToDownload starts a DownloadFile
 * whose callbacks drive a throttled progress notification; UnZipRunner then places the file on a
 * background thread and posts the outcome to the main-thread handler, which runs the install or
 * replace action and onFinishCallBack, and that starts the next queued task. The local list is
 * rebuilt from PluginManager, ordered by positions saved in the plugin_sort_rule preferences, and
 * rewritten by saveSort after reorders, installs and uninstalls. Two XML POST requests (0004 local
 * info, 0002 detail) go out through HttpService under listener id 3333, and their replies are
 * parsed with SAX handlers and passed to registered listeners.
 */
package com.autonavi.xmgd.carowner;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpListener;
import com.autonavi.xmgd.download.HttpService;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ISkinPlugin;
import com.autonavi.xmgd.plugin.interfaces.IUIPlugin;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public class CarOwnerManage implements HttpListener {

	private static final int MSG_LOADIMAGEFINISH = 1;
	private static final int MSG_ZIP_FINISH = 2;
	private static final int MSG_ZIP_EXCEPTION = 3;
	private static final int MSG_NO_MEMORY = 4;
	private static final int MSG_ZIP_ZIPEXCEPTION = 5;
	
	private LoadingPicture.ILoadingPictureListener mLoadingPictureListener;
	private static CarOwnerManage instance;
	/**
	 * Minimum gap in milliseconds between two refreshes of the progress notification while bytes
	 * arrive.
	 */
	private static final int MIN_NOTIFY_TIME = 1000;
	private static final String PLUGIN_SORT_RULE_FILE = "plugin_sort_rule";
	public static final String  WEB_PLUGIN_SUFFIX = ".zip";				// web型插件后缀名
	public static final String  INSTALL_PLUGIN_SUFFIX = ".apk";			// 安装包插件后缀名
	public static final String  UNINSTALL_PLUGIN_SUFFIX = ".jar";		// 非安装包插件后缀名
	public static final String  UNKONWN_PLUGIN_SUFFIX = ".zip";			// 未知类型插件后缀名

	/**
	 * HttpService reports every request to every registered listener with the listener id it was
	 * sent under, so the callbacks below act only on results carrying this id.
	 */
	private final int PLUGIN_LISTENER_ID = 3333;

	/**
	 * One-element holders handed to sendPostWithHeaders; the HTTP callbacks compare requestId with
	 * element 0 to tell a local-info reply from a detail reply.
	 */
	private final int[] mRequestPluginDetail = new int[1];
	private final int[] mRequestLocalInfo = new int[1];

	Context mContext;
	/**
	 * Shared, live list: VIP items first, then the saved order, with the More button last when
	 * present. getLocalPluginList, the local-info listeners and the adapter all receive this same
	 * object, so any change here is seen by them.
	 */
	ArrayList<CarOwnerPluginItem> mCarOwnerLocalList = new ArrayList<CarOwnerPluginItem>();
	private final ParseLocalInfoHandler mParseLocalInfoHandler = new ParseLocalInfoHandler(this);
	private final ParsePluginDetailHandler mParsePluginDetailHandler = new ParsePluginDetailHandler(this);
	/**
	 * True from startDownloadTask until the download fails, is stopped, or its unpack result
	 * reaches onFinishCallBack; while true, new tasks only wait in the queue.
	 */
	boolean mIsRunning = false;
	/**
	 * Total size used as the notification's progress maximum; showTaskNotification sets it, and
	 * onHttpReceivedData fills it from the first known total when it is -1.
	 */
	private int progressMax;
	/**
	 * UnZipRunner reads this field instead of taking the item as an argument, so it must still
	 * point at the finished download when the unpack thread starts.
	 */
	CarOwnerPluginItem mCurrentDownloadItem;
	String mPluginsPath = "" ;
	/**
	 * Waiting downloads; entries are taken from index 0, so tasks start in the order they were
	 * added.
	 */
	private ArrayList<CarOwnerPluginItem> allDownloadTasks = new ArrayList<CarOwnerPluginItem>();
	private DownloadFile mDownloadFile;
	final ArrayList<IAsyncTaskListener> mAsyncTaskListenerList = new ArrayList<IAsyncTaskListener>();
	long lastDownloadSizeTimestamp = 0;

	/**
	 * Internal listener given to each DownloadFile: it forwards every event it overrides to the
	 * registered listeners first, then drives the queue and the notification.
	 */
	private final IAsyncTaskListener mAsyncTaskListener = new IAsyncTaskListener() {

		@Override
		public void onHttpException(CarOwnerPluginItem item, Exception e,
				String errorStr) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpException(item, e, errorStr);
			}

			Tool.LOG_I("carowner", "onHttpException" + item.title_zw + " , e = "
					+ e.toString() + "  errorStr = " + errorStr);

			mIsRunning = false;
			// This path leaves mCurrentDownloadItem set and does not call onFinish on the
			// listeners; it only frees the runner and starts the next queued item.
			if (allDownloadTasks != null && allDownloadTasks.size() > 0) { // 处理队列的下一个

				startDownloadTask(allDownloadTasks.remove(0));
			}

		}

		@Override
		public void onHttpLoadingFinished(CarOwnerPluginItem item, int total) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpLoadingFinished(item, total);
			}

			// Unpacking runs on its own thread; mIsRunning stays true until UnZipRunner's posted
			// result calls onFinishCallBack, so no second download overlaps an unpack. The title
			// argument is used only for logging.
			unzipData(item.file, item.title_yw);
		}

		@Override
		public void onHttpReceivedData(CarOwnerPluginItem item, int CurSize,
				int TotalSize) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpReceivedData(item, CurSize, TotalSize);
			}

			// A total of -1 means the size is not yet known; the first callback with a real total
			// sets the maximum once.
			if (progressMax == -1 && TotalSize != -1) {

				mBuilder.setProgress(
						TotalSize,
						CurSize,
						false);
				
				progressMax = TotalSize;

			}

			// 限制通知栏的刷新频率
			long time = System.currentTimeMillis();
			if ((time - lastDownloadSizeTimestamp) >= MIN_NOTIFY_TIME) {

				lastDownloadSizeTimestamp = time;

				// Percent of the download done, never shown below 1. Example: CurSize 512 of
				// progressMax 2048 gives 512/2048*100 = 25; CurSize 10 of 2048 gives 0.49,
				// truncated to 0, shown as 1.
				int curSizeInt = (int) ((double) CurSize / progressMax * 100);
				if (curSizeInt < 1) {

					curSizeInt = 1;

				}

				updateTaskProgressNotification(curSizeInt);

			}

		}

		@Override
		public void onHttpUnZiped(CarOwnerPluginItem item) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpUnZiped(item);
			}

			// Code 0 maps to no message in onFinishCallBack, so success shows no error toast but
			// still starts the next task.
			onFinishCallBack(item,0);
		}

		@Override
		public void onHttpUnZipFailed(CarOwnerPluginItem item, String message) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpUnZipFailed(item, message);
			}

			Tool.LOG_I("autonavi70_hmi", "onHttpUnZipFailed : "
							+ item.serviceid);
			// UnZipRunner sets errorcode to 8408 before this call, so onFinishCallBack shows that
			// code's message with the plugin title.
			onFinishCallBack(item,item.errorcode);
		}

		@Override
		public void onHttpTaskCanceled(CarOwnerPluginItem item) {

			for (IAsyncTaskListener l : mAsyncTaskListenerList) {
				l.onHttpTaskCanceled(item);
			}

		}

		@Override
		public void onFinish(CarOwnerPluginItem item, int code) {

		}

	};

	private CarOwnerServiceBroadcast mCarOwnerServiceBroadcast;

	/**
	 * Starts the given item only when nothing is running and returns whether it did. The previous
	 * DownloadFile is detached first so its late callbacks cannot touch the new task's state.
	 */
	private boolean startDownloadTask(CarOwnerPluginItem file) {

		boolean ret = false;
		if (!mIsRunning) {

			mIsRunning = true;

			if (mDownloadFile != null) {

				mDownloadFile.setListener(null);

			}

			mCurrentDownloadItem = file;
			mDownloadFile = new DownloadFile(mCurrentDownloadItem);
			mDownloadFile.setListener(mAsyncTaskListener);
			mDownloadFile.execute(file);

			ret = true;

		}

		return ret;

	}

	/**
	 * Cancels whatever download is running and deletes the current item's cached file. Queued
	 * items are not started here; they wait until addTaskToDownload or a finish callback starts
	 * one.
	 */
	public boolean stopDownloadTask(CarOwnerPluginItem file) {

		boolean ret = false;
		if (mIsRunning) {

			mIsRunning = false;
			mDownloadFile.cancel(true);
			ret = true;
			if (mCurrentDownloadItem != null) {
				deleteDownloadFile(mCurrentDownloadItem);
			}

		}

		return ret;

	}

	/**
	 * Private: use createManager. It registers for HTTP results and package add, remove and
	 * replace broadcasts, both undone in destroy, and creates the download cache and plugin
	 * folders if they are missing.
	 */
	private CarOwnerManage(Context context) {

		mContext = context;

		Global_CarOwner.getInstance();
		sortPreferences = mContext.getSharedPreferences("plugin_sort_rule", 0);
		private_files_dir = mContext.getFilesDir().getAbsolutePath()
				+ "/plugins/web";
		HttpService.getInstance().addListener(this, PLUGIN_LISTENER_ID);

		mGetPluginDetailListener = new ArrayList<CarOwnerManage.IGetPluginDetailListener>();
		mGetLocalInfoListener = new ArrayList<CarOwnerManage.IGetPluginLocalInfo>();

		mCarOwnerServiceBroadcast = new CarOwnerServiceBroadcast(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// The package broadcasts carry a package: data URI, and an IntentFilter with actions but
		// no data scheme would not match them.
		intentFilter.addDataScheme("package");
		mContext.registerReceiver(mCarOwnerServiceBroadcast, intentFilter);

		// Non-web plugins are installed from this folder; UnZipRunner copies uninstall-form files
		// here as <serviceid>.<versionCode>.jar.
		mPluginsPath = NaviApplication.NAVIDATA + Resource.getResource(mContext).mPluginDir;

		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 创建插件缓存文件夹
		mDownloadPath = NaviApplication.NAVIDATA + "plugindownload/";
		File file = new File(mDownloadPath);
		if (!file.exists()) {

			file.mkdirs();

		}

		// 创建插件目录
		file = new File(mPluginsPath);
		if (!file.exists()) {

			file.mkdirs();

		}

	}

	/**
	 * Cache folder for downloaded files, shared by deleteDownloadFile; set again each time a
	 * manager is constructed.
	 */
	static String mDownloadPath;

	/**
	 * Lazily builds the single instance. Only the first caller's context is kept until
	 * freeManager, and the image-load handler requires that context to be the CarOwnerLocal
	 * screen.
	 */
	public static CarOwnerManage createManager(Context activity) {

		if (instance == null) {

			instance = new CarOwnerManage(activity);

		}

		return instance;

	}

	final String APK_NAME_PREFIX = "com.plugin.installapk";

	public void setLoadingPictureListener(LoadingPicture.ILoadingPictureListener mLoadingPictureListener){
		this.mLoadingPictureListener = mLoadingPictureListener;
	}

	/**
	 * Bound to the main looper, so toasts and adapter updates run on the UI thread even when they
	 * are triggered from UnZipRunner's background thread.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_ZIP_FINISH:
					Tool.getTool().showToast(R.string.unzip_toast,mContext);
					break;
				case MSG_LOADIMAGEFINISH:
					// VIP items are flagged so the adapter redraws them with their newly loaded
					// icons.
					for (CarOwnerPluginItem item: mCarOwnerLocalList){
						if (Global_CarOwner.isVipPlugin(item)) {
							item.notifychange = true;
						}
					}
					// This cast means the manager must have been created with the CarOwnerLocal
					// screen as context; any other context makes an image-load message throw
					// ClassCastException on the main thread.
					CarOwnerLocalAdapter carOwnLocalFragment = ((CarOwnerLocal) mContext).mCarOwnerLocalAdapter;
					carOwnLocalFragment.updatePluginList(mCarOwnerLocalList);
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Starts a new thread per call; the queue makes sure only one runs at a time.
	 */
	final void unzipData(String sourceFile, String targetFile) {

		Thread t = new Thread(new UnZipRunner(sourceFile, targetFile));
		t.start();

	}

	/**
	 * Root for unpacked web plugins; each one lives in a subfolder named by its serviceid, which
	 * deleteWebPlugin and UnZipRunner both rely on.
	 */
	String private_files_dir;
	NotificationManager mNotificationManager;

	/**
	 * 向服务器提交本地插件信息
	 * 
	 * @return 请求是否已发出
	 */
	private boolean requestLocalPluginInfo(
			ArrayList<CarOwnerPluginItem> items) {

		// Builds an 0004 request (protocol version 2) listing each given plugin's package name,
		// version code and install time, plus the device location, OS version, host version and
		// plugin XML version. It returns false if serializing fails or the POST is not accepted.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {

			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "opg");

			serializer.startTag("", "activitycode");
			serializer.text("0004");
			serializer.endTag("", "activitycode");

			serializer.startTag("", "processtime");
			serializer.text(Tool.getStringTime());
			serializer.endTag("", "processtime");

			serializer.startTag("", "actioncode");
			serializer.text("0");
			serializer.endTag("", "actioncode");

			serializer.startTag("", "protversion");
			serializer.text("2");
			serializer.endTag("", "protversion");

			serializer.startTag("", "language");
			serializer.text(Tool.getSystemLanguage(mContext).ordinal()+"");
			serializer.endTag("", "language");

			serializer.startTag("", "svccont");

			// With no NaviLogic instance the adcode, x and y elements are left out entirely; with
			// no car info they are sent empty.
			if (NaviLogic.shareInstance() != null) {
				
				GCarInfo _locInfo = NaviLogic.shareInstance().getCarInfo();
				if (_locInfo != null) {
					
					int lon = _locInfo.Coord.x;
					int lat = _locInfo.Coord.y;

					serializer.startTag("", "adcode");
					if (PoiManager.getInstance() != null) {
						serializer.text(String.valueOf(PoiManager.getInstance()
								.getAdminCode(_locInfo.Coord)));
					}
					serializer.endTag("", "adcode");

					serializer.startTag("", "x");
					serializer.text(String.valueOf(lon));
					serializer.endTag("", "x");

					serializer.startTag("", "y");
					serializer.text(String.valueOf(lat));
					serializer.endTag("", "y");
					
				} else {
					
					serializer.startTag("", "adcode");
					serializer.text("");
					serializer.endTag("", "adcode");

					serializer.startTag("", "x");
					serializer.text("");
					serializer.endTag("", "x");

					serializer.startTag("", "y");
					serializer.text("");
					serializer.endTag("", "y");
				}
				
			}

			// 待更新本地插件信息
			serializer.startTag("", "service");
			// A null or empty list still sends an empty service element, so the server receives
			// the location and version data anyway.
			if (items != null && items.size() > 0) {
				int len = items.size();
				for (int i = 0; i < len; i++) {
					serializer.startTag("", "item");

					serializer.startTag("", "serviceid");
					// Every item must carry a plugin wrapper here, or this line throws and the
					// request is dropped; getRequestPluginList only passes items that have one.
					serializer.text(items.get(i).getPluginWrapper()
							.getPackageName());
					serializer.endTag("", "serviceid");

					serializer.startTag("", "versioncode");
					serializer.text(String.valueOf(items.get(i)
							.getPluginWrapper().getVersionCode()));
					serializer.endTag("", "versioncode");

					serializer.startTag("", "installtime");
					if (items.get(i).installtime == null) {
						serializer.text("");
					} else {
						serializer.text(items.get(i).installtime);
					}
					serializer.endTag("", "installtime");

					serializer.endTag("", "item");
				}
			}
			serializer.endTag("", "service");

			serializer.startTag("", "osversion");
			serializer.text(String.valueOf(android.os.Build.VERSION.SDK_INT));
			serializer.endTag("", "osversion");

			serializer.startTag("", "hostversion");
			serializer.text(String.valueOf(Resource.getResource(mContext).mVersionCode));
			serializer.endTag("", "hostversion");

			serializer.startTag("", "pluginxmlv");
			serializer.text(String.valueOf(PluginManager.shareInstance()
					.getPluginXmlVersionCode()));
			serializer.endTag("", "pluginxmlv");

			serializer.endTag("", "svccont");

			serializer.endTag("", "opg");

			serializer.endDocument();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		String args = writer.toString();

		String urlString = ServerUrls.ownerServiceUrl;
		// Headers come from Global_CarOwner.getHashMap over the default route version, OS level
		// and host version; the request id lands in mRequestLocalInfo for matching the reply.
		boolean ret = HttpService.getInstance().sendPostWithHeaders(
				urlString,
				args.getBytes(),
				mRequestLocalInfo,
				PLUGIN_LISTENER_ID,
				5,
				Global_CarOwner.getHashMap(RouteConfig.defaultVersion
						+ String.valueOf(android.os.Build.VERSION.SDK_INT)
						+ String.valueOf(Resource.getResource(mContext).mVersionCode), mContext)
		);

		return ret;
	}

	/**
	 * 添加下载监听器
	 */
	public void addDownloadListener(IAsyncTaskListener listener) {

		if (listener != null) {

			mAsyncTaskListenerList.add(listener);

		}

	}

	/** 获取远程解析完成时的listener */
	private ArrayList<IGetPluginDetailListener> mGetPluginDetailListener;
	private ArrayList<IGetPluginLocalInfo> mGetLocalInfoListener;

	/** 添加detail请求完成时的listener */
	public void addGetPluginDetailListener(IGetPluginDetailListener listener) {
		if (listener != null) {
			mGetPluginDetailListener.add(listener);
		}
	}

	public void addGetPluginLocalInfoListener(IGetPluginLocalInfo listener) {
		if (listener != null) {
			mGetLocalInfoListener.add(listener);
		}
	}

	/**
	 * 移除下载监听器
	 */
	public void removeDownloadListener(IAsyncTaskListener listener) {

		if (listener != null && mAsyncTaskListenerList.size() > 0) {

			mAsyncTaskListenerList.remove(listener);

		}

	}

	/** 移除detail请求结束监听器 */
	public void removeGetPluginDetailListener(IGetPluginDetailListener listener) {
		if (mGetPluginDetailListener != null
				&& mGetPluginDetailListener.size() > 0) {
			mGetPluginDetailListener.remove(listener);
		}
	}

	public void removeGetPluginLocalInfoListener(IGetPluginLocalInfo listener) {
		if (mGetLocalInfoListener != null
				&& mGetLocalInfoListener.size() > 0) {
			mGetLocalInfoListener.remove(listener);
		}
	}

	/**
	 * 添加需要下载的实体
	 */
	public boolean addTaskToDownload(CarOwnerPluginItem item) {

		// Queues the item and starts it at once if idle. There is no duplicate check, so callers
		// use isInDownloadTask to avoid queueing the same service twice. Returns false only for
		// null.
		boolean ret = false;

		// 判断是否正在下载，是则放置队列，否则直接开始下载
		if (item != null) {

			allDownloadTasks.add(item);
			if (!mIsRunning) {

				startDownloadTask(allDownloadTasks.remove(0));

			}

			ret = true;

		}

		return ret;

	}

	/**
	 * 用户同意了服务协议：记下同意；非安装包插件随即下载安装（其他形式由调用者下载）
	 */
	public void agreeProtocol(CarOwnerPluginItem item) {
		// The protocol_ prefix is what saveSort keeps when it clears the sort keys, so agreement
		// survives every reorder.
		sortPreferences.edit().putBoolean("protocol_" + item.serviceid, true).commit();
		if (Global_CarOwner.isUnInstallPlugin(item.form)) {
			addTaskToDownload(item);
		}
	}

	/**
	 * Tears down the shared instance; shareInstance returns null afterwards until createManager
	 * runs again.
	 */
	public static void freeManager() {

		if (instance != null) {

			instance.destroy();
			instance = null;

		}

	}

	/**
	 * Undoes the registrations made in the constructor and cancels the running download after
	 * detaching its listener, so the cancel produces no further callbacks into this manager.
	 */
	private void destroy() {

		mContext.unregisterReceiver(mCarOwnerServiceBroadcast);

		HttpService.getInstance().removeListener(this);

		Global_CarOwner.onDestroy();

		PluginTool.destroy();

		if (mDownloadFile != null) {

			mDownloadFile.setListener(null);
			mDownloadFile.cancel(true);

		}

		CarOwnerLoadPluginHandler.destroy();

	}

	/**
	 * 下载结束时通知监听器，出错时提示用户，并开始队列中的下一个任务
	 */
	final void onFinishCallBack(CarOwnerPluginItem item, int code) {

		// State is cleared before listeners run, so a listener that queries isInDownloadTask
		// already sees this item as done.
		mCurrentDownloadItem = null;
		mIsRunning = false;

		for (IAsyncTaskListener l : mAsyncTaskListenerList) {
			l.onFinish(item, code);
		}

		int msgId = 0;
		// Only these download and unpack failure codes produce a toast; 0 and any other code are
		// silent.
		switch (code) {
			case 8401:
				msgId = R.string.carowner_download_failure_zipexception;
				break;
			case 8402:
				msgId = R.string.carowner_download_failure_zip_ioexception;
				break;
			case 8403:
				msgId = R.string.carowner_download_failure_no_memory;
				break;
			case 8404:
				msgId = R.string.carowner_download_failure_download_exception;
				break;
			case 8408:
				msgId = R.string.carowner_download_failure_filelength_error;
				break;
			case 8409:
				msgId = R.string.carowner_download_failure_md5exception;
				break;
			case 8410:
				msgId = R.string.carowner_download_failure_md5different;
				break;
			default:
				break;
		}

		if (msgId != 0) {
			String title;
			// Title language follows the system language: simplified Chinese, traditional Chinese,
			// otherwise English.
			if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
				title = item.title_zw;
			} else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
				title = item.title_ft;
			} else {
				title = item.title_yw;
			}
			Tool.getTool().showToast(title + ":" + mContext.getString(msgId), mContext);
		}

		if (allDownloadTasks != null && allDownloadTasks.size() > 0) {

			startDownloadTask(allDownloadTasks.remove(0));

		}

	}

	final ArrayList<IPluginActionListener> mPluginActionListenerList = new ArrayList<CarOwnerManage.IPluginActionListener>();

	/**
	 * Applies an install (0), uninstall (1) or replace (2) to PluginManager and the local list,
	 * then forwards the same event to every registered action listener. The local item is matched
	 * by serviceid ignoring case and may be absent.
	 */
	final IPluginActionListener mPluginActionListener = new IPluginActionListener() {

		@Override
		public void onPluginAction(
				String packageName,
				int result,
				PluginWrapper.PluginForm pluginForm) {

			if (packageName != null) {
				CarOwnerPluginItem item = null;
				for (CarOwnerPluginItem carItem : mCarOwnerLocalList) {
					if (packageName.equalsIgnoreCase(carItem.serviceid)) {
						item = carItem;
						break;
					}
				}
				if (result == 1) {
					// 卸载
					ThirdPartyStastics.carOwnerPluginStatistics(packageName, 1);
					PluginManager manager = PluginManager.shareInstance();
					if (manager != null) {
						// Uninstall unregisters the plugin but does not delete its files;
						// removeUnInstallPlugin and removeWebPlugin delete them before calling in
						// here.
						manager.uninstallPlugin(packageName);	
					}
					if (item != null) {
						mCarOwnerLocalList.remove(item);
						saveSort();
					}
					
				} else if (result == 0) {
					// 安装
					PluginManager manager = PluginManager.shareInstance();
					if (manager != null) {
						manager.installPlugin(packageName, pluginForm,
								mPluginsPath);
					}

					if (item != null) {		
						if (Global_CarOwner.isVipPlugin(item)) {
							item.setPluginWrapper(PluginManager.shareInstance().queryPluginWithPackageName(item.serviceid));	
							item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
							mCarOwnerLocalList.remove(item);
							// The item is removed first, so getVipCount counts the other VIP items
							// and the reinstalled one goes to the end of the VIP block.
							mCarOwnerLocalList.add(getVipCount(), item);
						}
					} else {
						item = new CarOwnerPluginItem();
						// If PluginManager does not know the package after installing it, the
						// method returns here without the toast and without telling the action
						// listeners.
						PluginWrapper pluginWrapper = PluginManager.shareInstance().queryPluginWithPackageName(packageName);
						if (pluginWrapper == null) {
							return;
						}
						item.setPluginWrapper(pluginWrapper);
						item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
						item.serviceid = pluginWrapper.getPackageName();	
						 // A new item goes just before the current last entry, which keeps a
						 // trailing More button last. If the list is empty, it is not added.
						 int i = mCarOwnerLocalList.size() - 1;
						 if (i >= 0) {
							 mCarOwnerLocalList.add(i, item);
						 }
					}                          
					
					if (item != null) {
						deleteDownloadFile(item);
					}

					ThirdPartyStastics.carOwnerPluginStatistics(packageName, 0);
					saveSort();
					Tool.getTool().showToast(R.string.install_toast_carowner,mContext);

				} else if (result == 2) {
					// 更新
					if (item == null) {
						// A replace for a service that is not in the local list is ignored
						// completely, including the listener notification.
						return;
					}

					PluginManager manager = PluginManager.shareInstance();
					if (manager != null) {
						manager.replacePlugin(packageName, pluginForm, mPluginsPath);
					}
					// The item gets the wrapper of the new version so later requests report the
					// updated version code.
					item.setPluginWrapper(manager.queryPluginWithPackageName(packageName));
					item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
					
					if (item != null) {
						deleteDownloadFile(item);
					}

					ThirdPartyStastics.carOwnerPluginStatistics(packageName, 2);

					Tool.getTool().showToast(R.string.replace_toast_carowner,mContext);

				}
				
				// Reached for every handled result except the early returns above, after the
				// manager's own list has been updated.
				for (IPluginActionListener pluginActionListener : mPluginActionListenerList) {
					pluginActionListener.onPluginAction(packageName, result, pluginForm);
				}
				
			}

		}

	};

	/**
	 * 添加插件安装｜更新
	 */
	public void addPluginActionListener(IPluginActionListener listener) {

		if (listener != null) {

			mPluginActionListenerList.add(listener);

		}

	}

	/**
	 * 删除插件安装｜更新
	 */
	public void removePluginActionListener(IPluginActionListener listener) {

		if (listener != null) {

			mPluginActionListenerList.remove(listener);

		}

	}

	/**
	 * 是否正在下载或已在下载队列中
	 */
	public boolean isInDownloadTask(String serviceid) {

		// Matches the running item and then the queue by serviceid, ignoring case; a null or empty
		// id is never in a task.
		boolean result = false;
		if (serviceid == null || serviceid.length() == 0) {

			return false;

		}

		if (mCurrentDownloadItem != null
				&& mCurrentDownloadItem.serviceid.equalsIgnoreCase(serviceid)) {

			return true;

		} else {

			if (allDownloadTasks == null || allDownloadTasks.size() == 0) {

				return false;

			}

			for (CarOwnerPluginItem item : allDownloadTasks) {

				if (item.serviceid.equalsIgnoreCase(serviceid)) {

					result = true;
					break;

				}

			}

		}

		return result;

	}

	/**
	 * 根据保存的排序规则重新排序本地插件列表
	 */
	private void sortPlugin() {

		// VIP items rank 0, saved items their stored position, unsaved ones 9998, and the More
		// button 9999; Collections.sort is stable, so equal ranks keep their collection order.
		Collections.sort(mCarOwnerLocalList, new SortByRuleFile());

	}

	/**
	 * 获取本地插件信息
	 */
	private void collectLocalPlugin() {

		// Each registered plugin becomes an installed item, or a disabled one with warning texts
		// in three languages when the device OS level or the host version is below what the plugin
		// requires.
		List<PluginWrapper> pluginWrappers = PluginManager.shareInstance()
				.queryPlugin();
		if (pluginWrappers != null) {
			for (PluginWrapper pluginWrapper : pluginWrappers) {
				CarOwnerPluginItem item = new CarOwnerPluginItem();
				item.setPluginWrapper(pluginWrapper);
				item.serviceid = pluginWrapper.getPackageName();
				item.form = pluginWrapper.getPluginForm();
				item.status = CarOwnerPluginItem.PluginState.STATE_INSTALL;
				// Example: a plugin needing SDK 21 on an SDK 19 device, or host version 300 on
				// host 250, is listed as disabled rather than hidden.
				if (pluginWrapper.getVersionSDKMin() > Build.VERSION.SDK_INT
						|| pluginWrapper.getVersionHostMin() > Resource.getResource(mContext).mVersionCode)
				{
					item.status = CarOwnerPluginItem.PluginState.STATE_DISABLE;
					item.warning_zw = "服务已被禁用";
					item.warning_yw = "Service is disabled";
					item.warning_ft = "服務已被禁用";
				}
				if (filterPlugin(pluginWrapper)) {
					mCarOwnerLocalList.add(item);
				}
			}
		}

	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<CarOwnerPluginItem> getLocalPluginList() {

		return mCarOwnerLocalList;

	}

	/**
	 * Null before createManager and after freeManager.
	 */
	public static CarOwnerManage shareInstance() {

		return instance;

	}

	/**
	 * Rebuilds the list from scratch, then saveSort rewrites the stored positions as consecutive
	 * numbers. Example: stored A=5, C=2 with a new B gives order C, A, B (ranks 2, 5, 9998), saved
	 * as C=1, A=2, B=3.
	 */
	public ArrayList<CarOwnerPluginItem> requestLocalPluginList() {

		mCarOwnerLocalList.clear();
		collectLocalPlugin();
		sortPlugin();
		saveSort();

		return mCarOwnerLocalList;

	}

	/**
	 * 请求服务
	 */
	public boolean requestCarOwnerPluginDetail(CarOwnerPluginItem item) {

		boolean ret = false;

		// Builds an 0002 request (protocol version 1) for one service with its version code, the
		// host and OS versions, the plugin XML version and, when NaviLogic exists, the current
		// adcode. It returns false for a null item, a serialization error or a POST that is not
		// accepted.
		if (item != null) {

			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {

				serializer.setOutput(writer);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "opg");

				serializer.startTag("", "activitycode");
				serializer.text("0002");
				serializer.endTag("", "activitycode");

				serializer.startTag("", "processtime");
				serializer.text(Tool.getStringTime());
				serializer.endTag("", "processtime");

				serializer.startTag("", "actioncode");
				serializer.text("0");
				serializer.endTag("", "actioncode");

				serializer.startTag("", "protversion");
				serializer.text("1");
				serializer.endTag("", "protversion");

				serializer.startTag("", "language");
				serializer.text(Tool.getSystemLanguage(mContext).ordinal()+"");
				serializer.endTag("", "language");

				serializer.startTag("", "svccont");
				serializer.startTag("", "serviceid");
				serializer.text(String.valueOf(item.serviceid));
				serializer.endTag("", "serviceid");

				serializer.startTag("", "hostversion");
				serializer.text(String.valueOf(Resource.getResource(mContext).mVersionCode));
				serializer.endTag("", "hostversion");

				serializer.startTag("", "versioncode");
				serializer.text(String.valueOf(item.versionCode));
				serializer.endTag("", "versioncode");

				serializer.startTag("", "osversion");
				serializer.text(String.valueOf(android.os.Build.VERSION.SDK_INT));
				serializer.endTag("", "osversion");

				serializer.startTag("", "pluginxmlv");
				serializer.text(String.valueOf(PluginManager.shareInstance()
						.getPluginXmlVersionCode()));
				serializer.endTag("", "pluginxmlv");

				if (NaviLogic.shareInstance() != null) {
					
					GCarInfo _locInfo = NaviLogic.shareInstance().getCarInfo();
					if (_locInfo != null) {
						serializer.startTag("", "adcode");
						if (PoiManager.getInstance() != null) {
							serializer.text(String.valueOf(PoiManager
									.getInstance().getAdminCode(_locInfo.Coord)));
						}
						serializer.endTag("", "adcode");
					} else {
						serializer.startTag("", "adcode");
						serializer.text("");
						serializer.endTag("", "adcode");
					}
					
				}

				serializer.endTag("", "svccont");

				serializer.endTag("", "opg");

				serializer.endDocument();

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			String args = writer.toString();

			String urlString = ServerUrls.ownerServiceUrl;
			// The detail request's headers are derived from the default route version plus the
			// serviceid, and its id goes to mRequestPluginDetail.
			ret = HttpService.getInstance().sendPostWithHeaders(
					urlString,
					args.getBytes(),
					mRequestPluginDetail,
					PLUGIN_LISTENER_ID,
					10,
					Global_CarOwner.getHashMap(RouteConfig.defaultVersion
							+ item.serviceid, mContext)
			);

		}

		return ret;

	}

	/**
	 * Returns false when no PluginManager exists.
	 */
	private boolean removePlugin(String pluginPackageName) {

		if (PluginManager.shareInstance() != null) {
			return PluginManager.shareInstance().removePlugin(pluginPackageName);
		}
		return false;

	}

	/**
	 * 请求本地插件信息
	 */
	public void startRequestLocalPluginInfo() {
		ArrayList<CarOwnerPluginItem> requestList = getRequestPluginList();
		requestLocalPluginInfo(requestList);
	}

	/**
	 * 从本地插件列表中筛选出需要请求的零到多个插件信息
	 */
	public ArrayList<CarOwnerPluginItem> getRequestPluginList() {
		// Items without a plugin wrapper are not sent, since requestLocalPluginInfo reads the
		// package name and version code from the wrapper.
		ArrayList<CarOwnerPluginItem> list = new ArrayList<CarOwnerPluginItem>();
		for (CarOwnerPluginItem item: mCarOwnerLocalList) {
			/** 只要插件包名在包对象中，就提交插件信息 */
			if (item.getPluginWrapper() != null) {
				list.add(item);
			}
		}

		return list;
	}

	// 远程数据回调
	@Override
	public void onHttpException(Exception e, int requestId, int listenerId,
			String errorStr) {

		Tool.LOG_I("carowner",
				"onHttpException =  " + e.toString() + "  errorStr = "
						+ errorStr);

		// Transport failures report 8303 for local info and 8203 for detail; a requestId matching
		// neither holder is ignored.
		if (listenerId == PLUGIN_LISTENER_ID) {

			e.printStackTrace();
			if (requestId == mRequestLocalInfo[0]) {

				for (IGetPluginLocalInfo l: mGetLocalInfoListener) {
					l.onGetPluginLocalInfoError(
							"8303",
							errorStr
					);
				}

			} else if (requestId == mRequestPluginDetail[0]) {

				for (IGetPluginDetailListener l: mGetPluginDetailListener) {
					l.onGetPluginDetailError(
							"8203",
							errorStr
					);
				}

			}

		}

	}

	@Override
	public void onHttpRequestByteReceived(int requestId, int byteReceived,
			int listenerId) {

	}

	@Override
	public void onHttpRequestFinish(byte[] byteBuffer, int statusCode,
			int requestId, int listenerId) {
		
		if (listenerId == PLUGIN_LISTENER_ID) {

			if (requestId == mRequestLocalInfo[0]) { // 请求获得远程数据
				
				SAXParserFactory factory = SAXParserFactory.newInstance();
				try {

	                SAXParser parser = factory.newSAXParser();
					// The reply is converted to a string and back to bytes before SAX parsing; the
					// handler objects are reused for every reply.
					parser.parse(new ByteArrayInputStream(
								Tool.getString(byteBuffer).getBytes())
								, mParseLocalInfoHandler
					);
					
					// "0000" is the server's success code; any other code is passed on with the
					// server's description. A missing rspcode throws and ends up in the
					// parse-error branch below.
					if (mParseLocalInfoHandler.rspcode
							.equalsIgnoreCase("0000")
					) {
						
						if (mGetLocalInfoListener != null
								&& mGetLocalInfoListener.size() > 0
						){
							
							// The More button is appended only when there are listeners to show
							// it, and each successful reply with isShowMore appends another one.
							if (mParseLocalInfoHandler.isShowMore) {
								addMoreButton();
							}
							
							for (IGetPluginLocalInfo l: mGetLocalInfoListener) { // 回调接口实现获取数据，并展示界面操作供用户选择
								
								l.onGetPluginLocalInfo(mCarOwnerLocalList);
								
							}
		                	
		                }

                        // Icons of VIP items are loaded even when no listener is registered; the
                        // loader reports to mLoadingPictureListener.
                        for (CarOwnerPluginItem item: mCarOwnerLocalList){
                        	if (Global_CarOwner.isVipPlugin(item)) {
			                	 new LoadingPicture(item.serviceid,
			                			 item.iconurl, mLoadingPictureListener).start();
                        	}
						}	
						
					} else {

						if (mGetLocalInfoListener != null
								&& mGetLocalInfoListener.size() > 0) {

							for (IGetPluginLocalInfo l: mGetLocalInfoListener) {
								l.onGetPluginLocalInfoError(
										mParseLocalInfoHandler.rspcode,
										mParseLocalInfoHandler.repdesc
								);
							}

						}

					}

				} catch (Exception e) {
					// Parse or handling failures report 8303 for local info here and 8201 for
					// detail below.
					e.printStackTrace();
					if (mGetLocalInfoListener != null
							&& mGetLocalInfoListener.size() > 0) {
						
						for (IGetPluginLocalInfo l: mGetLocalInfoListener) {
							l.onGetPluginLocalInfoError(
									"8303",
									"解析异常"
							);
						}

					}

				}

			} else if (requestId == mRequestPluginDetail[0]) { // 请求服务详情

				SAXParserFactory factory = SAXParserFactory.newInstance();
				try {

					SAXParser parser = factory.newSAXParser();
					parser.parse(
							new ByteArrayInputStream(Tool.getString(byteBuffer).getBytes()),
							mParsePluginDetailHandler
					);

					// On success the listeners receive the handler's parsed item; the handler is
					// shared, so it holds the latest reply only.
					if (mParsePluginDetailHandler.rspcode.equalsIgnoreCase("0000")) {

						if (mGetPluginDetailListener != null
								&& mGetPluginDetailListener.size() > 0) {
							
							for (IGetPluginDetailListener l: mGetPluginDetailListener) {
								l.onGetPluginDetail(mParsePluginDetailHandler.item);
							}

						}

					} else {

						if (mGetPluginDetailListener != null
								&& mGetPluginDetailListener.size() > 0) {
							
							for (IGetPluginDetailListener l: mGetPluginDetailListener) {
								l.onGetPluginDetailError(
										mParsePluginDetailHandler.rspcode,
										mParsePluginDetailHandler.repdesc
								);
							}

						}

					}

				} catch (Exception e) {
					e.printStackTrace();
					if (mGetPluginDetailListener != null
							&& mGetPluginDetailListener.size() > 0) {
						
						for (IGetPluginDetailListener l: mGetPluginDetailListener) {
							l.onGetPluginDetailError(
									"8201",
									"解析异常"
							);
						}

					}

				}

			}

		}

	}

	@Override
	public void onHttpTaskCanceled(byte[] byteBuffer, int statusCode,
			int requestId, int listenerId) {
	}

	@Override
	public void onHttpTimeOut(String urlString, int requestId, int listenerId) {

		Tool.LOG_I("carowner", "onHttpTimeOut =  " + urlString);

		// Timeouts report 8302 for local info and 8202 for detail.
		if (listenerId == PLUGIN_LISTENER_ID) {

			if (requestId == mRequestLocalInfo[0]) {

				for (IGetPluginLocalInfo l: mGetLocalInfoListener) {
					l.onGetPluginLocalInfoError(
							"8302",
							"网络超时"
					);
				}

			} else if (requestId == mRequestPluginDetail[0]) {

				for (IGetPluginDetailListener l: mGetPluginDetailListener) {
					l.onGetPluginDetailError(
							"8202",
							"网络超时"
					);
				}
			}

		}

	}

	SharedPreferences sortPreferences;

	Notification.Builder mBuilder;

	/**
	 * The placeholder is recognised by its serviceid more_button_serviceid, which saveSort stores
	 * as 9999 so sorting keeps it last.
	 */
	private void addMoreButton() {

		CarOwnerPluginItem item = new CarOwnerPluginItem();
		item.title_zw = "更多";
		item.title_ft = "更多";
		item.title_yw = "More";
		item.serviceid = "more_button_serviceid";
		mCarOwnerLocalList.add(item);

	};

	/**
	 * Removes only the first More button found, if any.
	 */
	private void removeMoreButton() {
		int index = -1;
		for (int i = 0; i < mCarOwnerLocalList.size(); i++) {
			if (mCarOwnerLocalList.get(i).serviceid
					.equalsIgnoreCase("more_button_serviceid")) {
				index = i;
				break;
			}
		}
		if (index > -1) {
			mCarOwnerLocalList.remove(index);
		}
	};

	final void saveSort() {

		// The stored order is rebuilt from scratch: stored positions are cleared (protocol
		// agreements are kept), VIP items are skipped, and
		// every other item stores its 1-based list position. The More button always gets 9999 so
		// it sorts last. Example: [VIP, A, B, More] stores A=2, B=3, More=9999.
		SharedPreferences.Editor sortEditor = sortPreferences.edit();
		for (String key : sortPreferences.getAll().keySet()) {
			if (!key.startsWith("protocol_")) {
				sortEditor.remove(key);
			}
		}
		// The clearing is committed before the new positions are written; each position is then
		// committed with its own editor.
		sortEditor.commit();
		for (int i = 0; i < mCarOwnerLocalList.size(); i++) {

			CarOwnerPluginItem item = mCarOwnerLocalList.get(i);
			if (Global_CarOwner.isVipPlugin(item)) {
				continue;
			}
			if (item.serviceid.equalsIgnoreCase("more_button_serviceid")) {
				sortPreferences.edit()
						.putInt(item.serviceid, 9999).commit();
			} else {
				sortPreferences.edit()
						.putInt(item.serviceid, i + 1).commit();
			}

		}

	};

	/**
	 * Moves the item to the first place after the VIP block and saves the order. Example: [V1, V2,
	 * A, B] with B becomes [V1, V2, B, A], saved as B=3, A=4. An item not in the list leaves the
	 * order as it is.
	 */
	public void setTop(CarOwnerPluginItem item) {

        if(mCarOwnerLocalList.remove(item)){
		    mCarOwnerLocalList.add(getVipCount(), item);
        }
		saveSort();

	}

	/**
	 * VIP items always sit at the front, so this count is also the first index after them.
	 */
	final int getVipCount() {

		int cnt = 0;
		for (CarOwnerPluginItem item : mCarOwnerLocalList) {
			if (Global_CarOwner.isVipPlugin(item)) {
				cnt++;
			}
		}

		return cnt;

	}

	/**
	 * Any plugin that is not of the uninstall form is listed. Uninstall-form plugins are listed
	 * only if they implement IUIPlugin and not ISkinPlugin.
	 */
	private boolean filterPlugin(PluginWrapper packageWarpper) {
		boolean result = false;
		if (packageWarpper != null) {
			if (!Global_CarOwner.isUnInstallPlugin(packageWarpper.getPluginForm())) {
				return true;
			} else {
				if (filterUIPlugin(packageWarpper)) {
					if (!filterSkin(packageWarpper)) {
						result = true;
					} 
				}
			}
		}
		return result;
	}
	
	private boolean filterUIPlugin(PluginWrapper packageWarpper) {
		return packageWarpper.getInterfaceList().contains(IUIPlugin.class.getName());
	}

	private boolean filterSkin(PluginWrapper packageWarpper) {
		return packageWarpper.getInterfaceList().contains(ISkinPlugin.class.getName());
	}
	
	/**
	 * 更新带进度的通知栏
	 */
	final void updateTaskProgressNotification(final int curSize) {

		// Nothing is shown until showTaskNotification has created the builder.
		if (mBuilder != null) {
			
			Tool.LOG_I("carowner", "updateTaskProgressNotification:" + curSize);

			// Falls back to a maximum of 100 when no positive total is known.
			mBuilder.setProgress(
					progressMax > 0 ? progressMax : 100,
					curSize,
					false);
			mBuilder.setContentInfo(curSize + "%");
			// The sound is cleared so progress refreshes do not replay the alert set by
			// showTaskNotification.
			mBuilder.setSound(null);

			try {
				// Id 14123 is shared with showTaskNotification, so each refresh replaces the same
				// notification instead of adding one.
				mNotificationManager.notify(14123, mBuilder.build());
			} catch (Exception e) {
				Tool.LOG_E("autonavi70_hmi", "CarOwnerService updateTaskProgressNotification", e);
			}

		}

	}

	/**
	 * 显示下载任务通知
	 */
	final void showTaskNotification(CarOwnerPluginItem item,
													final int total, final int curSize) {

		// 设置ticker的标题
		String title = "";
		if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_SIMPLE_CHINESE) {
			title = item.title_zw;
		} else if (Tool.getSystemLanguage(mContext) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) {
			title = item.title_ft;
		} else {
			title = item.title_yw;
		}


		// Also resets the progress maximum that onHttpReceivedData and the progress refreshes use.
		progressMax = total;

		if (mBuilder == null) {

			mBuilder = new Notification.Builder(mContext);

		}

		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		// A total of zero or below is shown against 100.
		mBuilder.setProgress(total <= 0 ? 100 : total, curSize, false);
		mBuilder.setContentTitle(title);
		String percent = curSize + "%";
		mBuilder.setContentInfo(percent);
		mBuilder.setAutoCancel(true);
		mBuilder.setTicker(title);

		mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The empty intent means tapping the notification opens nothing in particular;
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent for request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
		mBuilder.setContentIntent(contentIntent);
		try {
			mNotificationManager.notify(14123, mBuilder.build());
		} catch (Exception e) {
			Tool.LOG_E("autonavi70_hmi", "CarOwnerService showTaskNotification", e);
		}

	}

	final void deleteOldVersionUnInstallPlugin(CarOwnerPluginItem item) {

		if (item != null) {
			String destFolder = mPluginsPath + "/";
			File file = new File(destFolder);
			if (file.list() != null) {
				for (String file_t : file.list()) {
					// Only files named after the service id, with or without a version, are
					// considered.
					if (isPluginFileOf(file_t, item.serviceid)) {
						// 文件名倒数第二段为版本号
						String[] codes = file_t.split("\\.");
						int file_version = 0;
						try {
							// Example: for com.a.b.12.jar the pieces end in "12", "jar", so the
							// version is 12. For com.a.b.jar the piece is "b", the parse fails,
							// and the version stays 0.
							file_version = Integer.parseInt(codes[codes.length - 2]);
						} catch (Exception e) {
							// nothing to do
						}

						// Only versioned files older than the new version are removed. With
						// versionCode 15, com.a.b.12.jar is deleted while com.a.b.15.jar,
						// com.a.b.20.jar and the unversioned com.a.b.jar stay.
						if (file_version != 0 && file_version < item.versionCode) {
							File file_del = new File(mPluginsPath + "/" + file_t);
							if (file_del.exists()) {
								file_del.delete();
							}
						}

					}
				}
			}
		}

	}

	/**
	 * Deletes every plugin file named after the service id, with or without a version. It then runs the uninstall
	 * action, which also unregisters the plugin and drops it from the local list.
	 */
	public void removeUnInstallPlugin(CarOwnerPluginItem item) {

		if (item != null) {

			String destFolder = mPluginsPath;
			File file = new File(destFolder);
			if (file.list() != null) {

				for (String file_t : file.list()) {

					if (isPluginFileOf(file_t, item.serviceid)) {

						File file_del = new File(destFolder + "/"
								+ file_t);
						if (file_del.exists()) {

							file_del.delete();

						}

					}

				}

			}

			if (mPluginActionListener != null) {

				// Result 1 takes the uninstall branch, so the plugin is unregistered, dropped from
				// the list, and the order is saved.
				mPluginActionListener.onPluginAction(
						item.serviceid,
						1,
						item.form);

			}

		}

	}

	/**
	 * Accepts <package>.<ext> or <package>.<digits>.<ext>, with no further dots. Example for
	 * com.a.b: com.a.b.3.jar and com.a.b.jar match, com.a.bc.jar fails the prefix, and
	 * com.a.b.c.jar (a sub-package's file) fails the pattern.
	 */
	private static boolean isPluginFileOf(String fileName, String packageName) {
		return fileName.startsWith(packageName + ".")
				&& fileName.substring(packageName.length() + 1).matches("(\\d+\\.)?[^.]+");
	}

	/**
	 * 删除web插件
	 */
	public void removeWebPlugin(CarOwnerPluginItem item) {

		// The folder is deleted first, then result 1 runs the same uninstall path as other forms.
		deleteWebPlugin(item);

		if (mPluginActionListener != null) {

			mPluginActionListener.
			onPluginAction(
					item.serviceid,
					1,
					item.form
			);

		}

	}

	/**
	 * Deletes the plugin's unpacked folder recursively and returns true only if that folder
	 * existed.
	 */
	final boolean deleteWebPlugin(CarOwnerPluginItem item) {

		boolean ret = false;
		if (item != null) {

			String del_path = private_files_dir + File.separator + item.serviceid;
			File file_del = new File(del_path);
			if (file_del.exists()) {

				Tool.deleteFile(file_del);
				ret = true;

			}

		}

		return ret;

	}

	/**
	 * 删除本地缓存
	 */
	final void deleteDownloadFile(CarOwnerPluginItem item) {

		if (item != null) {
			
			// The wrapper's package name and form take priority; the item's own serviceid and form
			// are used when there is no wrapper or it lacks them.
			PluginWrapper wrapper = item.getPluginWrapper();
            String packagename = null;
            PluginWrapper.PluginForm form = null;
            if (wrapper != null) {
            	packagename = wrapper.getPackageName();
            	form = wrapper.getPluginForm();
            }
            
            if (packagename == null) {
            	packagename = item.serviceid;
            }
            if (form == null) {
            	form = item.form;
            }

			// Installable plugins have exactly one cached file, <name>.apk. Uninstall-form files
			// carry a version in their name, so every <name>.<version>.jar is removed. Web plugins
			// use <name>.zip.
			if (Global_CarOwner.isInstallPlugin(form)) {
				File file_del = new File(mDownloadPath + packagename + INSTALL_PLUGIN_SUFFIX);
				if (file_del.exists()) {

					file_del.delete();

				}

			} else if (Global_CarOwner.isUnInstallPlugin(form)) {
				
				File f = new File(mDownloadPath);
				if (f.list() != null) {
					for (String file : f.list()) {
						if (isPluginFileOf(file, packagename)) {
							File file_del = new File(mDownloadPath + file);
							if (file_del.exists()) {

								file_del.delete();

							}
						}
					}
				}

			} else if (Global_CarOwner.isWebPlugin(form)) {
				File file_del = new File(mDownloadPath + packagename + WEB_PLUGIN_SUFFIX);
				if (file_del.exists()) {

					file_del.delete();

				}

			}

		}

	}

	/** 下载、解压（安装）过程的监听，只需实现关心的方法 */
	public interface IAsyncTaskListener {
		/**
		 * Every method is a no-op by default. Events reach registered listeners through the
		 * manager's internal listener, except onFinish, which onFinishCallBack calls directly on
		 * each of them.
		 */
		default void onHttpException(CarOwnerPluginItem item, Exception e, String errorStr) {
		}

		default void onHttpLoadingFinished(CarOwnerPluginItem item, int total) {
		}

		default void onHttpReceivedData(CarOwnerPluginItem item, int curSize, int totalSize) {
		}

		default void onHttpUnZiped(CarOwnerPluginItem item) {
		}

		default void onHttpUnZipFailed(CarOwnerPluginItem item, String message) {
		}

		default void onHttpTaskCanceled(CarOwnerPluginItem item) {
		}

		default void onFinish(CarOwnerPluginItem item, int code) {
		}

		default void onCancelled(CarOwnerPluginItem item) {
		}

		default void onPreExecute(CarOwnerPluginItem item) {
		}

		default void onUpdateProgress(String aid, int progress, int max) {
		}
	}

	/** 服务详情(0002)请求结果 */
	public interface IGetPluginDetailListener {
		public void onGetPluginDetail(CarOwnerPluginDetail info);

		/**
		 * statusCode is the server rspcode on a refused reply, or 8201 for a parse failure, 8202
		 * for a timeout and 8203 for a transport error.
		 */
		public void onGetPluginDetailError(String statusCode, String statusInfo);
	}

	/** 本地插件信息(0004)请求结果 */
	public interface IGetPluginLocalInfo {
		public void onGetPluginLocalInfo(ArrayList<CarOwnerPluginItem> localList);

		/**
		 * opType is the server rspcode on a refused reply, 8302 for a timeout, or 8303 for a
		 * transport or parse failure.
		 */
		public void onGetPluginLocalInfoError(String opType, String error);
	}

	/** 插件安装(0)、卸载(1)、替换(2) */
	public interface IPluginActionListener {
		/**
		 * Called after the manager has applied the action to PluginManager and its own list.
		 */
		public void onPluginAction(String packageName, int result, PluginWrapper.PluginForm pluginForm);
	}

	/** 推荐服务在前，其余按保存的顺序，未保存的排在“更多”之前 */
	class SortByRuleFile implements java.util.Comparator<CarOwnerPluginItem> {
		/**
		 * 9998 puts services without a saved position after all saved ones but before the More
		 * button's 9999.
		 */
		private int rank(CarOwnerPluginItem item) {
			if (Global_CarOwner.isVipPlugin(item)) {
				return 0;
			}
			return sortPreferences.getInt(item.serviceid, 9998);
		}

		@Override
		public int compare(CarOwnerPluginItem lhs, CarOwnerPluginItem rhs) {
			// Ranks lie between 0 and 9999, so subtracting them cannot overflow.
			return rank(lhs) - rank(rhs);
		}
	}

	/**
	 * 把下载完的插件放到位：网页插件解压到私有目录，非安装包插件拷到插件目录，安装包交给系统安装；
	 * 然后在主线程通知安装（或替换）及结果。
	 */
	class UnZipRunner implements Runnable {
		private final String sourceFile;
		private final String title;

		UnZipRunner(String sourceFile, String title) {
			this.sourceFile = sourceFile;
			this.title = title;
		}

		@Override
		public void run() {
			// If there is no current item, the thread ends without posting any result.
			final CarOwnerPluginItem item = mCurrentDownloadItem;
			if (item == null) {
				return;
			}
			String error = null;
			try {
				if (Global_CarOwner.isWebPlugin(item.form)) {
					// Any earlier unpack of the same service is deleted first, so files from an
					// older version cannot remain.
					File dir = new File(private_files_dir + File.separator + item.serviceid);
					Tool.deleteFile(dir);
					dir.mkdirs();
					java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.FileInputStream(sourceFile));
					try {
						java.util.zip.ZipEntry entry;
						byte[] buf = new byte[4096];
						while ((entry = zip.getNextEntry()) != null) {
							File out = new File(dir, entry.getName());
							// An entry whose resolved path falls outside the plugin folder, for
							// example one named ../x, aborts the whole unpack with an IOException,
							// which is reported as a failure.
							if (!out.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
								throw new java.io.IOException("bad entry " + entry.getName());
							}
							if (entry.isDirectory()) {
								out.mkdirs();
								continue;
							}
							out.getParentFile().mkdirs();
							java.io.FileOutputStream os = new java.io.FileOutputStream(out);
							try {
								int n;
								while ((n = zip.read(buf)) > 0) {
									os.write(buf, 0, n);
								}
							} finally {
								os.close();
							}
						}
					} finally {
						zip.close();
					}
					// A web plugin counts as unpacked only if plugin.xml exists at the top of its
					// folder.
					if (!new File(dir, "plugin.xml").exists()) {
						error = "plugin.xml missing";
					}
				} else if (Global_CarOwner.isUnInstallPlugin(item.form)) {
					deleteOldVersionUnInstallPlugin(item);
					// Example: serviceid com.a.b with versionCode 7 is copied as com.a.b.7.jar, a
					// name that isPluginFileOf and deleteOldVersionUnInstallPlugin recognise.
					Tool.copyFile(new File(sourceFile), new File(mPluginsPath + File.separator + item.serviceid + "."
							+ item.versionCode + UNINSTALL_PLUGIN_SUFFIX));
				} else if (Global_CarOwner.isInstallPlugin(item.form)) {
					// APKs are handed to the system installer. FLAG_ACTIVITY_NEW_TASK lets a
					// non-activity context start it, and no install action is fired here for this
					// form.
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(android.net.Uri.fromFile(new File(sourceFile)),
							"application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(install);
				} else {
					error = "unknown plugin form";
				}
			} catch (Exception e) {
				error = e.toString();
			}
			final String message = error;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (message == null) {
						Tool.LOG_I("carowner", "plugin ready: " + title);
						// A package already known to PluginManager is treated as a replace (2),
						// otherwise as a new install (0).
						if (!Global_CarOwner.isInstallPlugin(item.form)) {
							boolean installed = PluginManager.shareInstance() != null
									&& PluginManager.shareInstance().queryPluginWithPackageName(item.serviceid) != null;
							mPluginActionListener.onPluginAction(item.serviceid, installed ? 2 : 0, item.form);
						}
						// Order on success: install or replace action, the unzip toast via
						// MSG_ZIP_FINISH, then onHttpUnZiped, which reaches onFinishCallBack and
						// starts the next queued task.
						mHandler.sendEmptyMessage(MSG_ZIP_FINISH);
						mAsyncTaskListener.onHttpUnZiped(item);
					} else {
						// Every unpack failure is reported with code 8408, and the text in message
						// goes only to the listeners and the log.
						item.errorcode = 8408;
						mAsyncTaskListener.onHttpUnZipFailed(item, message);
					}
				}
			});
		}
	}
}
