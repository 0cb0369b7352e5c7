/*
 * Runs the city map data update service: it downloads, verifies, unpacks, removes and reports map
 * packages for single cities and one base resource package (id 6), using a city list fetched from
 * a server by an HTTP POST. Clients in the same process bind with one of two actions and call the
 * service through DataUpdateServiceBinder or AutoUnzipBinder. Download, removal, update and list
 * callbacks arrive on worker threads and are turned into messages for MainHandler. The handler
 * then calls the registered listener lists, or updates one notification with id 14124 while the
 * service is in background mode. The start parameters and a running flag are kept in the
 * "dataupdate" preferences, so a recreated service can restore its paths and resume queued
 * downloads. stopService ends the service only when no task is running and neither the map screen
 * nor the data-update screen is marked open.
 */
package com.autonavi.xmgd.citydata;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.app.Notification;
import android.view.WindowManager;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.MD5;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.zxcontif.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Binder;
import com.autonavi.xm.navigation.engine.dto.GDataDirInfo;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.ADialogListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

/**
 * The service must be initialised by initService before its task methods are used, because
 * mDownloadManager, mDataRemover, mDataUpdateer and mCityList are created there. initService runs
 * either from onCreate, when saved preferences exist, or from onStartCommand, when a valid start
 * intent arrives.
 */
public class DataUpdateService extends Service {
	/**
	 * Preference flag written as true by dearIntent together with the parameters. initPreferences
	 * restores the saved parameters only when this flag is true, and cleanPreferences removes it.
	 */
	public static final String DATAUPDATSERVICE_IS_SAVE_INTENT = "isSaveIntent";
	/**
	 * Preference key that mirrors mIsRunning. setIsRunning writes it on every change, and
	 * initService reads it to decide whether downloads left running by a previous instance should
	 * be resumed.
	 */
	public static final String DATAUPDATSERVICE_ISRUNNING = "isrunning";

	/**
	 * Each Extra_ key has two uses: it names a value in the start intent's bundle, and it names
	 * the same value in the "dataupdate" preferences, so dearIntent and initPreferences read and
	 * write matching entries.
	 */
	public static final String Extra_mHttpurl = "mHttpurl";
	public static final String Extra_mAssetsPath = "mAssetsPath";
	public static final String Extra_mNaviDataPath = "mNaviDataPath";
	public static final String Extra_mMapDataPath = "mMapDataPath";
	public static final String Extra_mSyscode = "mSyscode";
	public static final String Extra_mEngineVersion = "mEngineVersion";
	public static final String Extra_mApkVersion = "mApkVersion";
	public static final String Extra_mImei = "mImei";
	public static final String Extra_mTaiwanDataPath = "mTaiwanDataPath";

	public static final String Extra_bundle = "bundle";
	public static final String PREF_DATAUPDATE = "dataupdate";
	/**
	 * Static and created lazily. Every method that uses it first checks for null and opens the
	 * private "dataupdate" preferences, so call order does not matter.
	 */
	public static SharedPreferences cache_dataupdate = null;

	/**
	 * Relative folder under the navi data directory. initService appends it to build
	 * mDownloadDirPath and the paths of the two list files below.
	 */
	public static final String STORE_DOWNLOAD_FILE = "download/";
	private static final String STORE_DATA_LIST_NAME = STORE_DOWNLOAD_FILE
			+ "datalist_lst";
	private static final String STORE_DOWNLOAD_TASKS_FILE_NAME = STORE_DOWNLOAD_FILE
			+ "downloadtasks_dtl";

	/**
	 * addDownloadTask and insertDownloadTask return this 0 when the space check fails or
	 * updatetype is neither 0 nor 1. reDownloadTask tests for it before it re-sorts and starts a
	 * task.
	 */
	public static final int INVALID_DOWNLOAD_TASK_ID = 0;

	/**
	 * Both binders are created with the service. onBind builds a new one only if a field has
	 * become null.
	 */
	private DataUpdateService.DataUpdateServiceBinder mDataBinder = new DataUpdateService.DataUpdateServiceBinder(
			this);
	private DataUpdateService.AutoUnzipBinder mAutoUnzipBinder = new DataUpdateService.AutoUnzipBinder(
			this);

	//路径
	String mDataBaseDirPath;
	/**
	 * Set in initService to mDataBaseDirPath + separator + mMapDataPath. Engine queries, the
	 * request headers and unpacking all use this directory.
	 */
	String mMapDataBaseDirPath;
	private String mDownloadDirPath;

	File mDownloadDir;
	private File mDownloadListFile;
	File mDataListFile;

	//下载
	DownloadManager mDownloadManager;
	/**
	 * Created in initService. A removal run starts through startRemoveDataTask, and its results
	 * come back through FileRemovedForwarder as message 6 or 11.
	 */
	private DataRemover mDataRemover;
	DataUpdateer mDataUpdateer;

	/**
	 * stopService refuses to stop the service while mIsRunning, mIsDataUpdateRunning or
	 * mIsMapRunning is true. The two screen flags are set only by DataUpdateReceiver broadcasts.
	 */
	boolean mIsDataUpdateRunning = false;
	boolean mIsMapRunning = false;
	boolean mIsDownloadBaseData = false;
	/**
	 * Change this only through setIsRunning, which also persists it. stopService and the binder
	 * read the field directly.
	 */
	boolean mIsRunning = false;
	/**
	 * When true, download events update the notification and error handling removes or stops tasks
	 * by itself. When false, the events go to the listener lists.
	 */
	boolean mIsInBackground = false;
	/**
	 * mIsGettingCityList keeps postDownloadDataList to a single request at a time and is cleared
	 * in DataListRequest's finally block. mIsGettedCityList is set when message 7 is handled and
	 * makes reqDataList answer from memory.
	 */
	boolean mIsGettingCityList = false;
	boolean mIsGettedCityList = false;

	/**
	 * Plain lists that accept duplicates. They are added to and removed from through the binder,
	 * and iterated in the notify methods and in MainHandler.
	 */
	ArrayList<IFileDownloadListener> mFileDownloadListener = new ArrayList<IFileDownloadListener>();
	private ArrayList<IAllCompletionListener> mOnAllCompletionListener = new ArrayList<IAllCompletionListener>();
	private ArrayList<IFileRemovedListener> mOnFileRemovedListener = new ArrayList<IFileRemovedListener>();
	ArrayList<IGetDataListListener> mOnGetDataListListener = new ArrayList<IGetDataListListener>();
	ArrayList<IAutoUnzipListener> mAutoUnzipListeners = new ArrayList<IAutoUnzipListener>();
	
	int mSyscode;
	//实例
	public CityList mCityList;
	/**
	 * Handler's no-argument constructor binds to the looper of the constructing thread. Android
	 * creates services on the main thread, so every message below is handled there.
	 */
	DataUpdateService.MainHandler mMainHandler = new DataUpdateService.MainHandler(
			this);
	/**
	 * Registered in onCreate for the screen and control actions, and unregistered in onDestroy.
	 */
	private BroadcastReceiver mDataUpdateReciver;//广播的注册与反注册在此类中
	/**
	 * Each dialog field holds the dialog that showUpdateDialog or showUnZipDialog last created, so
	 * the matching listener class can dismiss it.
	 */
	CustomDialog simpleDialog;
	CustomDialog simpleBaseDialog;
	CustomDialog forceAllDialog;
	CustomDialog forceBaseAllDialog;
	CustomDialog forceBaseAddDialog;
	CustomDialog unzipDialog;
	CustomDialog nomatchDialog;

	/**
	 * Start parameters. dearIntent fills them from the intent bundle, or initPreferences fills
	 * them from preferences; the empty defaults stay only if neither runs.
	 */
	String mHttpurl = "";
	String mAssetsPath = "";
	String mNaviDataPath = "";
	private String mMapDataPath = "";
	private String mEngineVersion = "";//Console这个字段--enginev
	String mApkVersion = "";
	private String mImei = "";
	private String mTaiwanDataPath = "";

	/**
	 * Last network type seen by NetworkChangesReceiver. -1 means no network, which makes the next
	 * connection count as a change.
	 */
	int lastType = -1;
	/**
	 * Set when background downloads are stopped by lost or non-wifi network. Cleared when wifi
	 * returns and the downloads are restarted.
	 */
	boolean isNeedStartDownloadWhenHaveNet = false;
	/**
	 * Makes initService run once. stopService resets it, and onStartCommand returns early while it
	 * is true.
	 */
	boolean isInitService = false;
	/**
	 * Cache for checkNoMatchData. It is built once from the first city list and is never reset in
	 * this class.
	 */
	private ArrayList<DataItem> nomatchs;

	private BroadcastReceiver mConnectivityReceiver = null;

	// 下载回调转到主线程处理
	private DownloadInterface mDownloadInterface = new DownloadForwarder(this);

	private DataRemover.OnFileRemovedListener mFileRemovedListener = new FileRemovedForwarder(this);
	private DataUpdateer.OnFileUpdateListener mFileUpdateListener = new FileUpdateForwarder(this);


	/**
	 * Id of the package UnZipRunner is unpacking, 0 when idle. unzipData skips a request for the
	 * same id while it is set.
	 */
	int mZipId = 0;
	/**
	 * These what values must match MainHandler's case 2 (progress) and case 7 (list ready).
	 * setInBackground removes pending messages of what 2.
	 */
	private final int WHAT_ON_DOWNLOAD_PROGRESS_UPDATE = 2;
	private final int WHAT_ON_DATA_LIST_GETTED = 7;
	/**
	 * Same 10000 offset that DownloadForwarder adds to error and prepare codes.
	 */
	public static final int BASE_ERRORCODE = 10000;


	public DataUpdateService() {
	}



	/**
	 * A null listener is ignored, and the same listener may be added twice.
	 */
	final void addAutoUnzipListener(IAutoUnzipListener l) {
		if (l != null)
			mAutoUnzipListeners.add(l);
	}

	// updatetype: 0 全量，1 增量
	final int addDownloadTask(DataItem dataItem) {
		// Chooses between the full package (all_*) and the incremental one (add_*). updatetype 0
		// always queues the full package. updatetype 1 queues the increment for the base package
		// id 6, or for a city whose data is already present; otherwise it falls back to the full
		// package. Example: city 110000 with updatetype 1 and no local data queues all_url with
		// all_size. The result is the manager's task id, or 0 when there is not enough space.
		int resultTaskId = INVALID_DOWNLOAD_TASK_ID;

		if (dataItem.updatetype == 0) {
			if (checkAvailableSpace(dataItem.all_size, dataItem.all_unzipsize)) {
				if (GlobalCity.LOG)
					GlobalCity.LOG_I(GlobalCity.TAG,
							"[DataUpdateService] addDownloadTask all item:"
									+ dataItem.name_zh + " adCode:"
									+ dataItem.id);
				resultTaskId = addTaskToManage(dataItem.id, dataItem.name_zh,
						dataItem.name_en, dataItem.name_ft, dataItem.all_url,
						mDownloadDirPath, dataItem.all_size,
						dataItem.all_unzipsize, dataItem.all_md5,
						0);
			}
		} else if (dataItem.updatetype == 1) {

			// The base package takes its increment without the isCityDataDownloaded check used for
			// cities.
			if (dataItem.id == 6) {
				if (checkAvailableSpace(dataItem.add_size,
						dataItem.add_unzipsize)) {
					if (GlobalCity.LOG)
						GlobalCity.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] addDownloadTask add item:"
										+ dataItem.name_zh + " adCode:"
										+ dataItem.id);
					resultTaskId = addTaskToManage(dataItem.id,
							dataItem.name_zh, dataItem.name_en,
							dataItem.name_ft, dataItem.add_url,
							mDownloadDirPath, dataItem.add_size,
							dataItem.add_unzipsize, dataItem.add_md5,
							1);
				}
			} else {
				// An increment needs existing city data. Without it only the full package is
				// usable.
				if (isCityDataDownloaded(dataItem.id)) {
					if (checkAvailableSpace(dataItem.add_size,
							dataItem.add_unzipsize)) {
						if (GlobalCity.LOG)
							GlobalCity
									.LOG_I(GlobalCity.TAG,
											"[DataUpdateService] addDownloadTask add item:"
													+ dataItem.name_zh
													+ " adCode:" + dataItem.id);
						resultTaskId = addTaskToManage(dataItem.id,
								dataItem.name_zh, dataItem.name_en,
								dataItem.name_ft, dataItem.add_url,
								mDownloadDirPath, dataItem.add_size,
								dataItem.add_unzipsize, dataItem.add_md5,
								1);
					}
				} else {
					if (checkAvailableSpace(dataItem.all_size,
							dataItem.all_unzipsize)) {
						if (GlobalCity.LOG)
							GlobalCity
									.LOG_I(GlobalCity.TAG,
											"[DataUpdateService] addDownloadTask all item:"
													+ dataItem.name_zh
													+ " adCode:" + dataItem.id);
						resultTaskId = addTaskToManage(dataItem.id,
								dataItem.name_zh, dataItem.name_en,
								dataItem.name_ft, dataItem.all_url,
								mDownloadDirPath, dataItem.all_size,
								dataItem.all_unzipsize, dataItem.all_md5,
								0);
					}
				}
			}
		}
		return resultTaskId;
	}

	/**
	 * After the manager queues the task, the matching city entry in mCityList is marked as
	 * downloading, so list queries show it at once.
	 */
	private int addTaskToManage(int id, String name_zh, String name_en,
			String name_ft, String url, String path, int size, int unzip_size,
			String md5, int updatetype) {
		int taskId = mDownloadManager.addTask(id, name_zh, name_en, name_ft,
				url, path, size, unzip_size, md5, updatetype);
		updateDownloadListChangeStatus(id, true);
		return taskId;
	}

	private void addTaskToRemove(int id) {
		mDataRemover.addTask(id);
	}

	private void addTaskToRemove(DataItem dataItem) {
		addTaskToRemove(dataItem.id);
	}

	/**
	 * Needs the package's unpacked size plus what mDownloadManager.getTaskTotalSizes returns for
	 * the new download size. Example: 1000 free, unzip 400, a result of 700 gives 1100, so it
	 * returns false. When availableDiskSpace returns -1 the space is unknown and the task is
	 * allowed.
	 */
	private boolean checkAvailableSpace(int all_size, int all_unzip) {

		long availableSize = GlobalCity.availableDiskSpace(mDownloadDir
				.getPath());
		long totalAvailableSize = all_unzip
				+ getDownloadTaskTotalSizes(all_size);
		if (availableSize == -1 || availableSize >= totalAvailableSize) {
			return true;
		}
		return false;
	}

	/**
	 * The engine and the resource check are consulted only when initData succeeded; otherwise
	 * isDownloaded and isUpdate keep their old values. isDownloading is always refreshed from the
	 * download queue.
	 */
	private void checkCityInfo(DataItem dataItem, boolean isDataInitComplete) {

		if (isDataInitComplete) {
			dataItem.isDownloaded = isCityDataDownloaded(dataItem.id);
			if (dataItem.isDownloaded)
				dataItem.isUpdate = GlobalCity.isCityUpdate(mNaviDataPath,
						mMapDataPath, dataItem);
		}

		dataItem.isDownloading = isInDownloadingList(dataItem.id);
	}

	/**
	 * Returns 0 when no expected MD5 is recorded or the file's hash matches it ignoring case.
	 * Returns 1 when the file hash comes back null, and 2 when the hashes differ. MainHandler case
	 * 13 turns 1 and 2 into ERROR_MD5_EXCEPTION and ERROR_MD5_DIFFERENT.
	 */
	final int checkFileMD5(int id) {
		// 返回0：正确；1：文件不存在或者为null；2：md5不匹配
		int ret = 0;
		DownloadItem mDownloadItem = getDownloadTaskItem(id);
		File file = new File(mDownloadItem.saveFilePath);
		String md5 = MD5.getFileMD5(file);
		if (Tool.LOG) {
			Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] getFileMD5 md5:"
					+ md5);
			Tool.LOG_I(GlobalCity.TAG, "[DateUpdateService] DownloadItem md5:"
					+ mDownloadItem.md5);
		}

		if (mDownloadItem.md5 == null
				|| mDownloadItem.md5.length() == 0
				|| (md5 != null && (md5.compareToIgnoreCase(mDownloadItem.md5) == 0))) {
			if (Tool.LOG)
				Tool.LOG_I(GlobalCity.TAG,
						"[DateUpdateService] md5 ok");
			ret = 0;
		} else {
			if (md5 == null) {
				if (Tool.LOG)
					Tool.LOG_I(GlobalCity.TAG,
							"[DateUpdateService] md5 == null");
				ret = 1;
			} else {
				if (Tool.LOG)
					Tool.LOG_I(GlobalCity.TAG,
							"[DateUpdateService] md5 different");
				ret = 2;
			}
		}
		return ret;
	}

	/**
	 * Sticky flag: id 6 sets it, and any other id leaves the earlier value. Only stopService or
	 * the binder setter clear it.
	 */
	private boolean checkIsDownloadBaseData(int id) {
		if (id == 6) {
			mIsDownloadBaseData = true;
		}

		return mIsDownloadBaseData;
	}

	/**
	 * Returns null when there is no city list or the nocross list is empty. Otherwise it returns
	 * downloaded items whose version equals a nocross entry, ignoring case, and that are not
	 * queued. An item is added once for each entry it matches.
	 */
	final ArrayList<DataItem> checkNoCrossData() {
		if (mCityList == null || mCityList.nocross == null
				|| mCityList.list == null || mCityList.nocross.size() <= 0) {
			return null;
		}

		ArrayList<DataItem> noMatchs = new ArrayList<DataItem>();
		ArrayList<DataItem> usedItem = GlobalCity.getInstance(
				getApplicationContext()).getDownloadedList(mDataBaseDirPath,
				mCityList.list);
		for (String version : mCityList.nocross) {
			for (DataItem item : usedItem) {
				if (version.equalsIgnoreCase(item.version)
						&& !isInDownloadingList(item.id)) {
					noMatchs.add(item);
				}
			}
		}
		return noMatchs;
	}

	/**
	 * The first call that finds a non-empty nomatchs list builds the cache, and later calls return
	 * that same list. If the server list is empty, nomatchs stays null and null is returned.
	 * Unlike checkNoCrossData, queued items are not excluded.
	 */
	final ArrayList<DataItem> checkNoMatchData() {
		if (mCityList == null || mCityList.list == null
				|| mCityList.nomatchs == null) {
			return null;
		}

		if (nomatchs != null)
			return nomatchs;

		if (mCityList.nomatchs.size() > 0) {
			nomatchs = new ArrayList<DataItem>();
			ArrayList<DataItem> usedItem = GlobalCity.getInstance(
					getApplicationContext()).getDownloadedList(mDataBaseDirPath,
					mCityList.list);
			for (String version : mCityList.nomatchs) {
				for (DataItem item : usedItem) {
					if (version.equalsIgnoreCase(item.version)) {
						nomatchs.add(item);
					}
				}
			}
		}
		return nomatchs;
	}

	/**
	 * A leaf is checked directly. For a parent, each child is checked first and the parent's flags
	 * are then derived from the children's counts.
	 */
	private void checkProperty(DataItem dataItem, boolean isDataInitComplete) {

		if (dataItem.children == null || dataItem.children.size() == 0) {
			checkCityInfo(dataItem, isDataInitComplete);
			return;
		}
		dataItem.isDownloaded = false;
		dataItem.isDownloading = false;
		int childCountDownloading = 0;
		int childCountDownloaded = 0;
		for (DataItem item : dataItem.children) {
			checkCityInfo(item, isDataInitComplete);
			if (item.isDownloaded)
				childCountDownloaded++;
			else if (item.isDownloading)
				childCountDownloading++;
		}

		// Downloading wins when every child is downloading, or when some are downloading and the
		// rest downloaded. Downloaded is set only when every child is downloaded, because the case
		// with some downloading is taken above. Example with 3 children: 2 downloaded and 1
		// neither leaves both parent flags false. A child that is both downloaded and downloading
		// counts as downloaded.
		if (childCountDownloading == dataItem.children.size()
				|| (childCountDownloading > 0 && (childCountDownloading
						+ childCountDownloaded == dataItem.children.size()))) {
			dataItem.isDownloading = true;
		} else if (childCountDownloaded == dataItem.children.size()
				|| (childCountDownloaded > 0 && (childCountDownloaded
						+ childCountDownloading == dataItem.children.size()))) {
			dataItem.isDownloaded = true;
		}
	}

	/**
	 * Removes every key, including the saved-intent flag and the running flag. A later onCreate
	 * therefore neither restores parameters nor resumes downloads.
	 */
	private void cleanPreferences() {
		if (cache_dataupdate == null)
			cache_dataupdate = getSharedPreferences(PREF_DATAUPDATE,
					MODE_PRIVATE);
		GlobalCity.LOG_I(GlobalCity.TAG,
				"[DataUpdateService] cleanPreferences");
		cache_dataupdate.edit().clear().commit();
	}

	private void clearAllListeners() {
		mFileDownloadListener.clear();
		mOnAllCompletionListener.clear();
		mOnFileRemovedListener.clear();
		mOnGetDataListListener.clear();
		mAutoUnzipListeners.clear();
	}

	/**
	 * After the manager's queue is emptied, every isDownloading flag in mCityList is cleared so
	 * the list matches the empty queue.
	 */
	final void clearDownloadTasks() {
		mDownloadManager.clearTasks();
		updateDownloadListClearStatus();
	}

	final void clearRemoveTasks() {
		mDataRemover.clearTasks();
	}

	/**
	 * Returns false, and onStartCommand answers START_NOT_STICKY, for a null intent, a null or
	 * different action, or a missing bundle. A key missing from the bundle gives null for strings
	 * and 0 for mSyscode. All values are committed to preferences with the saved flag, so a
	 * recreated service can restore them.
	 */
	private boolean dearIntent(Intent intent) {
		if (intent == null) {
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  end--------onStartCommand --------intent is null , return START_NOT_STICKY");
			return false;
		}

		if (intent.getAction() == null) {
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  end--------onStartCommand --------action is null , return START_NOT_STICKY");
			return false;
		}

		if (!intent.getAction()
				.equals("com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE")) {
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  end--------onStartCommand --------action is error , return START_NOT_STICKY");
			return false;
		}

		Bundle bundle = intent.getBundleExtra(Extra_bundle);
		if (bundle == null) {
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  end--------onStartCommand --------intent.bundle is null , return START_NOT_STICKY");
			return false;
		}
		mHttpurl = bundle.getString(Extra_mHttpurl);
		mAssetsPath = bundle.getString(Extra_mAssetsPath);
		mNaviDataPath = bundle.getString(Extra_mNaviDataPath);
		mMapDataPath = bundle.getString(Extra_mMapDataPath);
		mSyscode = bundle.getInt(Extra_mSyscode);
		mEngineVersion = bundle.getString(Extra_mEngineVersion);
		mApkVersion = bundle.getString(Extra_mApkVersion);
		mImei = bundle.getString(Extra_mImei);
		mTaiwanDataPath = bundle.getString(Extra_mTaiwanDataPath);

		if (cache_dataupdate == null)
			cache_dataupdate = getSharedPreferences(PREF_DATAUPDATE,
					MODE_PRIVATE);
		cache_dataupdate.edit().putBoolean(DATAUPDATSERVICE_IS_SAVE_INTENT,
				true).putString(Extra_mHttpurl, mHttpurl)
				.putString(Extra_mAssetsPath, mAssetsPath)
				.putString(Extra_mNaviDataPath, mNaviDataPath)
				.putString(Extra_mMapDataPath, mMapDataPath)
				.putInt(Extra_mSyscode, mSyscode)
				.putString(Extra_mEngineVersion, mEngineVersion)
				.putString(Extra_mApkVersion, mApkVersion)
				.putString(Extra_mImei, mImei)
				.putString(Extra_mTaiwanDataPath, mTaiwanDataPath).commit();

		return true;
	}

	/**
	 * The manager starts the task first. A notification with 0% is shown only in background mode;
	 * in the foreground, the manager's callbacks reach the listeners.
	 */
	private void doRealStartTask(int taskId) {
		mDownloadManager.doRealStartTask(taskId);

		DownloadItem item = getDownloadTaskItem(taskId);

		if (mIsInBackground)
			showTaskNotification(item.getName(getApplicationContext()), 0, 0,
					"");
	}

	final void exitNavigation() {
		GlobalCity.exitNavigationBackground(getApplicationContext(), false);
	}

	/**
	 * The running flag is set first, so the completion of this task goes on to
	 * pickNextDownloadTask.
	 */
	final void forceStartTaskById(int taskId) {
		setIsRunning(true);
		mDownloadManager.forceStartTaskById(taskId);
	}

	/**
	 * The DataUpdate activity gets the update kind as UpdateType.ordinal() under "action" in a
	 * bundle named "bundle". FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
	 * a service context.
	 */
	final void forceUpdateAllData() {
		Intent update_intent = new Intent(getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putInt("action",
				DataUpdateService.UpdateType.FORCE_UPDATE_ALL.ordinal());
		update_intent.putExtra("bundle", bundle);
		update_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(update_intent);
	}

	final void forceUpdateBaseAddData() {
		Intent update_intent = new Intent(getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putInt("action",
				DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ADD.ordinal());
		update_intent.putExtra("bundle", bundle);
		update_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(update_intent);
	}

	final void forceUpdateBaseAllData() {
		Intent update_intent = new Intent(getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putInt("action",
				DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL.ordinal());
		update_intent.putExtra("bundle", bundle);
		update_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(update_intent);
	}

	final void forceUpdateNoMatch() {
		Intent update_intent = new Intent(getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putInt("action",
				DataUpdateService.UpdateType.NO_MATCH.ordinal());
		update_intent.putExtra("bundle", bundle);
		update_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(update_intent);
	}

	/**
	 * Searches a fresh copy from getDataList, so the result can be changed without touching
	 * mCityList. For a parent only the children are compared. For a leaf, either the exact id or
	 * the id rounded down to a multiple of 10000 matches, e.g. 110105 finds 110000. A parent whose
	 * children list is empty but not null never matches.
	 */
	final DataItem getDataItemBasiconId(int id) {

		ArrayList<DataItem> dataItems = getDataList();
		if (dataItems == null || dataItems.size() <= 0) {
			return null;
		}

		final int citysCount = dataItems.size();

		for (int i = 0; i < citysCount; i++) {
			DataItem dataItem = dataItems.get(i);

			if (dataItem.children != null) {
				int childCount = dataItem.children.size();
				for (int j = 0; j < childCount; j++) {
					if (dataItem.children.get(j).id == id) {
						return dataItem.children.get(j);
					}
				}
			} else if (dataItem.id == id
					|| dataItem.id == (id / 10000 * 10000)) {
				return dataItem;
			}
		}

		return null;
	}

	/**
	 * Never returns null. It builds a new list from clone() of each top-level item and is empty
	 * when no city list is loaded.
	 */
	final ArrayList<DataItem> getDataList() {

		ArrayList<DataItem> result = new ArrayList<DataItem>();

		if (mCityList != null && mCityList.list != null) {
			for (DataItem temp : mCityList.list) {

				result.add(temp.clone());
			}
		}

		return result;
	}

	final int getDownloadTaskDownloadedSize(int taskId) {
		return mDownloadManager.getTaskDownloadedSize(taskId);
	}

	final DownloadItem getDownloadTaskItem(int taskId) {
		return mDownloadManager.getTaskItem(taskId);
	}

	final DownloadItem[] getDownloadTaskItemList() {
		return mDownloadManager.getTaskItemList();
	}

	final int getDownloadTaskItemListSize() {
		return mDownloadManager.getTaskItemListSize();
	}

	final long getDownloadTaskTotalSize(int taskId) {
		return mDownloadManager.getTaskTotalSize(taskId);
	}

	private long getDownloadTaskTotalSizes(long size) {
		return mDownloadManager.getTaskTotalSizes(size);
	}

	final ArrayList<DataItem> getDownloadedDataList() {
		return loadDownloadedDataList(getDataList());
	}

	/**
	 * Uses the in-memory list when one exists. Otherwise it parses the cached list file saved
	 * after the last successful request and refreshes the statuses first. A parse error is
	 * swallowed and gives null.
	 */
	final ArrayList<DataItem> getDownloadedDataListFromLocal() {

		if (mCityList != null && mCityList.list != null) {
			return loadDownloadedDataList(getDataList());
		}

		if (mDataListFile != null) {
			byte[] data = FileUtils.readFile(mDataListFile);

			if (data != null) {
				String result = new String(data);
				try {
					mCityList.praseCityList(result);
					refreshAllCityStatus();
					return loadDownloadedDataList(getDataList());
				} catch (JSONException e) {
				}
			}
		}
		return null;
	}

	final boolean getIsInBackground() {
		return mIsInBackground;
	}

	/**
	 * Removes downloaded items. A parent drops its downloaded children and subtracts their
	 * all_size; e.g. 300 with a downloaded child of 100 becomes 200. A parent with no children
	 * left is removed. A remaining parent is marked downloading only if every remaining child is
	 * downloading.
	 */
	final ArrayList<DataItem> getNoDownloadDataList() {
		ArrayList<DataItem> dataItems = getDataList();

		if (dataItems == null)
			return null;

		for (Iterator<DataItem> it = dataItems.iterator(); it.hasNext();) {
			DataItem dataItem = it.next();

			if (dataItem.isDownloaded) {
				it.remove();

			} else {
				ArrayList<DataItem> chilrens = dataItem.children;
				if (chilrens != null && chilrens.size() > 0) {
					for (Iterator<DataItem> i = chilrens.iterator(); i
							.hasNext();) {
						DataItem child = i.next();
						if (child.isDownloaded) {
							dataItem.all_size -= child.all_size;
							i.remove();
						}
					}
					if (chilrens.size() <= 0) {
						it.remove();
						continue;
					}
					dataItem.isDownloading = true;
					for (DataItem child : chilrens) {
						if (!child.isDownloading)
							dataItem.isDownloading = false;
					}
				}
			}
		}

		return dataItems;
	}

	final int getRemoveListSize() {
		return mDataRemover.getTaskListSize();
	}

	/**
	 * Builds the list request body. resv is empty unless the base resources are complete. sign is
	 * MD5.getSign over syscode, apkv and resv joined as text; e.g. syscode 12, apkv "30" and an
	 * empty resv sign "1230". A JSONException is printed, and the object built so far is returned.
	 */
	private JSONObject getReqDataListJSON() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("activitycode", "0001");
			jobj.put("processtime", GlobalCity.getStringTime());
			jobj.put("protversion", "1");
			jobj.put("language",
					GlobalCity.getSystemLanguage(getApplicationContext()));
			JSONObject svcont = new JSONObject();
			svcont.put("pid", "1");
			svcont.put("apkv", mApkVersion);
			svcont.put("syscode", mSyscode);
			// 资源不完整时版本为空
			String version = "";
			if (GlobalCity.isBaseResourceComplete(mNaviDataPath, mAssetsPath))
				version = GlobalCity.getResVersion(mNaviDataPath);
			svcont.put("resv", String.valueOf(version));
			svcont.put(
					"mapvlist",
					GlobalCity.getInstance(getApplicationContext())
							.getReqDataVersion(mMapDataBaseDirPath));//获取旧数据的版本
			svcont.put("resolution", GlobalCity.getImageType(mAssetsPath));
			svcont.put("osv", String.valueOf(android.os.Build.VERSION.SDK_INT));
			svcont.put("needtaiwan", "0");
			svcont.put("enginev", mEngineVersion);
			svcont.put("sign",
					MD5.getSign(mSyscode + mApkVersion + version));
			jobj.put("svccont", svcont);

			if (GlobalCity.LOG)
				GlobalCity.LOG_I(GlobalCity.TAG,
						"[HTTPService][DataUpdateService] requestStr = " + jobj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj;
	}

	/**
	 * Collects copies of leaves and children that are downloaded, have an update and are not
	 * already queued. The update dialog and getUpdateType use this list.
	 */
	final ArrayList<DataItem> getUpdateDataList() {
		ArrayList<DataItem> datas = new ArrayList<DataItem>();

		ArrayList<DataItem> dataItems = getDataList();

		if (dataItems == null)
			return null;
		for (DataItem item : dataItems) {
			if (item.children == null || item.children.size() == 0) {
				if (item.isDownloaded && item.isUpdate
						&& !isInDownloadingList(item.id))
					datas.add(item.clone());
			} else {
				for (DataItem dataItem : item.children) {
					if (dataItem.isDownloaded && dataItem.isUpdate
							&& !isInDownloadingList(dataItem.id))
						datas.add(dataItem.clone());
				}
			}
		}
		return datas;
	}

	/**
	 * Decides the dialog to show. Examples: (1,1,0) gives FORCE_UPDATE_ALL; (x,1,1) gives
	 * FORCE_UPDATE_BASE_ADD; (0,1,0) gives FORCE_UPDATE_BASE_ALL. With againstNaviVersion 0,
	 * NO_MATCH needs noMatch 1 and a non-empty checkNoMatchData result; otherwise the update list
	 * chooses SIMPLE_BASE_UPDATE, SIMPLE_UPDATE or NO_UPDATE.
	 */
	final DataUpdateService.UpdateType getUpdateType(int noMatch,
			int againstNaviVersion, int base) {
		if (noMatch == 1 && againstNaviVersion == 1 && base == 0) {

			if (GlobalCity.LOG)
				GlobalCity.LOG_I(GlobalCity.TAG,
						"[DataUpdateService] UpdateType FORCE_UPDATE_ALL");
			return DataUpdateService.UpdateType.FORCE_UPDATE_ALL;
		} else if (againstNaviVersion == 1) {
			if (base == 1) {
				if (GlobalCity.LOG)
					GlobalCity.LOG_I(GlobalCity.TAG,
							"[DataUpdateService] UpdateType FORCE_UPDATE_BASE_ADD");
				return DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ADD;
			} else {
				if (GlobalCity.LOG)
					GlobalCity.LOG_I(GlobalCity.TAG,
							"[DataUpdateService] UpdateType FORCE_UPDATE_BASE_ALL");
				return DataUpdateService.UpdateType.FORCE_UPDATE_BASE_ALL;
			}
		} else {
			if (noMatch == 1) {
				ArrayList<DataItem> array = checkNoMatchData();
				if (array != null && array.size() > 0) {
					if (GlobalCity.LOG)
						GlobalCity.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] UpdateType NO_MATCH");
					return DataUpdateService.UpdateType.NO_MATCH;
				}
			}

			ArrayList<DataItem> updateArray = getUpdateDataList();
			if (updateArray != null && updateArray.size() > 0) {
				// SIMPLE_BASE_UPDATE applies only when the base package is the single update. Base
				// plus any city gives SIMPLE_UPDATE.
				if (updateArray.size() == 1 && updateArray.get(0).id == 6) {
					return DataUpdateService.UpdateType.SIMPLE_BASE_UPDATE;
				}
				if (GlobalCity.LOG)
					GlobalCity.LOG_I(GlobalCity.TAG,
							"[DataUpdateService] UpdateType SIMPLE_UPDATE");
				return DataUpdateService.UpdateType.SIMPLE_UPDATE;
			}
			if (GlobalCity.LOG)
				GlobalCity.LOG_I(GlobalCity.TAG,
						"[DataUpdateService] UpdateType NO_UPDATE");
			return DataUpdateService.UpdateType.NO_UPDATE;
		}
	}

	/**
	 * True while anything is queued for download or removal, whether or not it is running.
	 */
	final boolean hasTaskToRun() {
		if (getRemoveListSize() > 0 || getDownloadTaskItemListSize() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true only when dearIntent saved parameters earlier. Missing entries fall back to
	 * empty strings and 0.
	 */
	private boolean initPreferences() {
		boolean result = false;
		if (cache_dataupdate == null)
			cache_dataupdate = getSharedPreferences(PREF_DATAUPDATE,
					MODE_PRIVATE);
		Boolean hasIntentSave = cache_dataupdate.getBoolean(
				DATAUPDATSERVICE_IS_SAVE_INTENT, false);
		if (hasIntentSave) {
			mHttpurl = cache_dataupdate.getString(Extra_mHttpurl, "");
			mAssetsPath = cache_dataupdate.getString(Extra_mAssetsPath, "");
			mNaviDataPath = cache_dataupdate.getString(Extra_mNaviDataPath, "");
			mMapDataPath = cache_dataupdate.getString(Extra_mMapDataPath, "");
			mSyscode = cache_dataupdate.getInt(Extra_mSyscode, 0);
			mEngineVersion = cache_dataupdate.getString(Extra_mEngineVersion,
					"");
			mApkVersion = cache_dataupdate.getString(Extra_mApkVersion, "");
			mImei = cache_dataupdate.getString(Extra_mImei, "");
			mTaiwanDataPath = cache_dataupdate.getString(Extra_mTaiwanDataPath, "");
			result = true;
		}
		return result;
	}

	/**
	 * Does nothing once initialised. A null navi data path or assets path shows a toast and leaves
	 * the service uninitialised, so a later start intent can try again. Otherwise it builds the
	 * directories and list files, creates the remover, updater and download manager with their
	 * forwarders, and creates an empty city list.
	 */
	private void initService() {
		if (isInitService)
			return;

		if (mNaviDataPath == null) {
			Toast.makeText(getApplicationContext(), "导航的数据路径为null",
					Toast.LENGTH_LONG).show();
		} else if (mAssetsPath == null) {
			Toast.makeText(getApplicationContext(), "基础资源路径为null",
					Toast.LENGTH_LONG).show();
		} else {
			isInitService = true;

			//将engineVersion的前两位去掉，只保留第三位开始的值。
			if (mEngineVersion != null && mEngineVersion.length() > 2)
				mEngineVersion = mEngineVersion.substring(2);

			File dir = new File(mNaviDataPath);
			mDataBaseDirPath = dir.getAbsolutePath();
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[DataUpdateService]mDataBaseDirPath = "
							+ mDataBaseDirPath);
			// Example: navi path "/sdcard/navi" and map path "map" give "/sdcard/navi/map", and
			// downloads go to "/sdcard/navi/download/".
			mMapDataBaseDirPath = mDataBaseDirPath + File.separator
					+ mMapDataPath;
			mDownloadDirPath = mDataBaseDirPath + File.separator
					+ STORE_DOWNLOAD_FILE;

			mDownloadDir = new File(mDownloadDirPath);
			if (!mDownloadDir.exists())
				mDownloadDir.mkdirs();
			mDownloadListFile = new File(mDataBaseDirPath + File.separator
					+ STORE_DOWNLOAD_TASKS_FILE_NAME);
			mDataListFile = new File(mDataBaseDirPath + File.separator
					+ STORE_DATA_LIST_NAME);

			mDataRemover = new DataRemover(getApplicationContext(),
					mNaviDataPath, mMapDataPath);
			mDataRemover.setOnFileDeletedListener(mFileRemovedListener);

			mDataUpdateer = new DataUpdateer(getApplicationContext());
			mDataUpdateer.setOnFileUpdateListener(mFileUpdateListener);

			mDownloadManager = new DownloadManager(mDownloadListFile);
			mDownloadManager.setListener(mDownloadInterface);

			mCityList = new CityList();
			//data update service start, check if download unfinished file when service last stopped
			if (cache_dataupdate == null)
				cache_dataupdate = getSharedPreferences(PREF_DATAUPDATE,
						MODE_PRIVATE);
			boolean isRUNNING = cache_dataupdate.getBoolean(
					DATAUPDATSERVICE_ISRUNNING, false);
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[DataUpdateService] LastTime isRUNNING: " + isRUNNING);
			// The previous instance stopped while running, so queued downloads are resumed.
			// Switching to background afterwards shows the notification for the task just started,
			// because doRealStartTask saw foreground mode.
			if (isRUNNING) {
				startDownloadTask();
				//set background so show download notification
				setInBackground(true);
			}

			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  --------Service init success -------- ");
		}

	}

	/**
	 * Uses the same package choice as addDownloadTask, but places the task at position depot in
	 * the queue instead of at the end.
	 */
	final int insertDownloadTask(DataItem dataItem, int depot) {
		int resultTaskId = INVALID_DOWNLOAD_TASK_ID;

		if (dataItem.updatetype == 0) {
			if (checkAvailableSpace(dataItem.all_size, dataItem.all_unzipsize)) {
				if (GlobalCity.LOG)
					GlobalCity
							.LOG_I(GlobalCity.TAG,
									"[DataUpdateService] insertDownloadTask all item:"
											+ dataItem.name_zh + " adCode:"
											+ dataItem.id);
				resultTaskId = insertTaskToManage(dataItem.id,
						dataItem.name_zh, dataItem.name_en, dataItem.name_ft,
						dataItem.all_url, mDownloadDirPath, dataItem.all_size,
						dataItem.all_unzipsize, dataItem.all_md5, depot,
						0);
			}
		} else if (dataItem.updatetype == 1) {
			if (dataItem.id == 6) {
				if (checkAvailableSpace(dataItem.add_size,
						dataItem.add_unzipsize)) {
					if (GlobalCity.LOG)
						GlobalCity
								.LOG_I(GlobalCity.TAG,
										"[DataUpdateService] insertDownloadTask add item:"
												+ dataItem.name_zh + " adCode:"
												+ dataItem.id);
					resultTaskId = insertTaskToManage(dataItem.id,
							dataItem.name_zh, dataItem.name_en,
							dataItem.name_ft, dataItem.add_url,
							mDownloadDirPath, dataItem.add_size,
							dataItem.add_unzipsize, dataItem.add_md5, depot,
							1);
				}
			} else {
				if (isCityDataDownloaded(dataItem.id)) {
					if (checkAvailableSpace(dataItem.add_size,
							dataItem.add_unzipsize)) {

						if (GlobalCity.LOG)
							GlobalCity
									.LOG_I(GlobalCity.TAG,
											"[DataUpdateService] insertDownloadTask add item:"
													+ dataItem.name_zh
													+ " adCode:" + dataItem.id);
						resultTaskId = insertTaskToManage(dataItem.id,
								dataItem.name_zh, dataItem.name_en,
								dataItem.name_ft, dataItem.add_url,
								mDownloadDirPath, dataItem.add_size,
								dataItem.add_unzipsize, dataItem.add_md5,
								depot, 1);
					}
				} else {
					if (checkAvailableSpace(dataItem.all_size,
							dataItem.all_unzipsize)) {
						if (GlobalCity.LOG)
							GlobalCity
									.LOG_I(GlobalCity.TAG,
											"[DataUpdateService] insertDownloadTask all item:"
													+ dataItem.name_zh
													+ " adCode:" + dataItem.id);
						resultTaskId = insertTaskToManage(dataItem.id,
								dataItem.name_zh, dataItem.name_en,
								dataItem.name_ft, dataItem.all_url,
								mDownloadDirPath, dataItem.all_size,
								dataItem.all_unzipsize, dataItem.all_md5,
								depot, 0);
					}
				}
			}
		}
		return resultTaskId;
	}

	private int insertTaskToManage(int id, String name_zh, String name_en,
			String name_ft, String url, String path, int size, int unzip_size,
			String md5, int depot, int updatetype) {

		int taskId = mDownloadManager.insertTask(id, name_zh, name_en, name_ft,
				url, path, size, unzip_size, md5, depot, updatetype);
		updateDownloadListChangeStatus(id, true);
		return taskId;
	}

	/**
	 * The base package counts as present when the resource check passes. A city counts as present
	 * only when the engine answers GD_ERR_OK and reports the data as available; any other status
	 * gives false.
	 */
	private boolean isCityDataDownloaded(int id) {
		boolean isDownload = false;

		if (id == 6) {
			isDownload = GlobalCity.isBaseResourceComplete(mNaviDataPath,
					mAssetsPath);
		} else {
			boolean[] isAvailable = new boolean[1];
			GStatus status = StaticNaviBL.getInstance().getAdareaDataStatus(
					mMapDataBaseDirPath, id, isAvailable);
			if (status == GStatus.GD_ERR_OK) {
				isDownload = isAvailable[0];
			}
		}
		return isDownload;
	}

	/**
	 * Linear scan of the manager's current task array, comparing task ids with the city id.
	 */
	final boolean isInDownloadingList(int id) {

		for (DownloadItem item : getDownloadTaskItemList()) {
			if (id == item.id) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Filters the given list in place and returns it. Leaves that are not downloaded are removed.
	 * Parents keep only their downloaded children, have the others' all_size subtracted, and are
	 * removed when no child is left.
	 */
	private ArrayList<DataItem> loadDownloadedDataList(
			ArrayList<DataItem> dataItems) {

		if (dataItems == null)
			return null;

		final ArrayList<DataItem> result = dataItems;

		for (Iterator<DataItem> it = result.iterator(); it.hasNext();) {
			DataItem item = it.next();
			if (item.children == null || item.children.size() <= 0) {
				if (!item.isDownloaded)
					it.remove();
				continue;
			}
			for (Iterator<DataItem> i = item.children.iterator(); i.hasNext();) {
				DataItem child = i.next();
				if (!child.isDownloaded) {
					item.all_size -= child.all_size;
					i.remove();
				}
			}
			if (item.children.size() <= 0)
				it.remove();
		}

		return result;
	}

	/**
	 * In background mode the notification is removed and stopService is tried, which succeeds only
	 * if no screen flag is set. In the foreground every completion listener is told instead.
	 */
	private void notifyAllCompletion() {
		if (mIsInBackground) {
			mIsInBackground = false;
			removeCompleteNotification(true);
		} else {
			if (mOnAllCompletionListener != null
					&& mOnAllCompletionListener.size() > 0) {
				Iterator<IAllCompletionListener> itr = mOnAllCompletionListener
						.iterator();
				while (itr.hasNext()) {
					IAllCompletionListener l = (IAllCompletionListener) itr
							.next();
					l.onAllCompletion();
				}
			}
		}

	}

	/**
	 * Clears the running flag. In background mode only the notification is removed; in the
	 * foreground the removal listeners get onDataRemoveFaild.
	 */
	final void notifyDataRemoveFaild() {
		setIsRunning(false);
		if (mIsInBackground) {
			if (mNotificationManager != null) {
				stopForeground(true);
				mNotificationManager.cancel(14124);
			}
		} else {
			if (mOnFileRemovedListener != null
					&& mOnFileRemovedListener.size() > 0) {
				Iterator<IFileRemovedListener> itr = mOnFileRemovedListener
						.iterator();
				while (itr.hasNext()) {
					IFileRemovedListener l = (IFileRemovedListener) itr.next();
					l.onDataRemoveFaild();
				}
			}
		}
	}

	/**
	 * Each removed id is marked as not downloaded, which also recomputes the parent flags. Unlike
	 * a failure, listeners are told whether or not the service is in background mode.
	 */
	final void notifyDataRemoved(ArrayList<Integer> adcodes) {

		setIsRunning(false);
		for (Integer code : adcodes) {
			updateCityChanageStatus(code, false);
		}

		if (mOnFileRemovedListener != null
				&& mOnFileRemovedListener.size() > 0) {
			Iterator<IFileRemovedListener> itr = mOnFileRemovedListener
					.iterator();
			while (itr.hasNext()) {
				IFileRemovedListener l = (IFileRemovedListener) itr.next();
				l.onDataRemoved();
			}
		}
	}

	// 只关心任务的id
	final void notifyDownloadCompletion(int taskId) {
		mIsDownloadBaseData = checkIsDownloadBaseData(taskId);
		GlobalCity.LOG_I(GlobalCity.TAG, "mIsDownloadBaseData: "
				+ mIsDownloadBaseData);
		mDownloadManager.removeTask(taskId);
		updateCityChanageStatus(taskId, true);
		if (!mIsInBackground) {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();
				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onCompletion(taskId);
				}
			}
		}

		// 处理下一条任务
		pickNextDownloadTask();
	}

	/**
	 * In background mode there is no listener to decide, so the service acts itself.
	 * ERROR_CODE_ZIP_EXCEPTION, ERROR_CODE_ZIP_IOEXCEPTION, ERROR_MD5_DIFFERENT,
	 * ERROR_MD5_EXCEPTION and ERROR_UPDATE_EXCEPTION drop the task and the notification. The two
	 * no-space codes stop all downloads but keep the task queued. Any other code drops the task
	 * and stops everything. In the foreground only the listeners are told, and nothing is removed
	 * here.
	 */
	final void notifyDownloadError(int taskId, int errorCode) {
		if (mIsInBackground) {
			if (errorCode == 10019) {
				removeDownloadTaskById(taskId);

				Toast.makeText(getApplicationContext(),
						R.string.dataupdate_url_error, Toast.LENGTH_LONG)
						.show();
				if (mNotificationManager != null) {
					stopForeground(true);
					mNotificationManager.cancel(14124);
				}
			} else if (errorCode == 10021) {
				removeDownloadTaskById(taskId);

				Toast.makeText(getApplicationContext(),
						R.string.dataupdate_no_unzip, Toast.LENGTH_LONG)
						.show();
				if (mNotificationManager != null) {
					stopForeground(true);
					mNotificationManager.cancel(14124);
				}
			} else if (errorCode == 10024) {
				removeDownloadTaskById(taskId);

				Toast.makeText(getApplicationContext(),
						R.string.dataupdate_sdcard_no, Toast.LENGTH_LONG)
						.show();
				if (mNotificationManager != null) {
					stopForeground(true);
					mNotificationManager.cancel(14124);
				}
			} else if (errorCode == 10023) {

				removeDownloadTaskById(taskId);

				Toast.makeText(getApplicationContext(),
						R.string.dataupdate_space_no, Toast.LENGTH_LONG)
						.show();
				if (mNotificationManager != null) {
					stopForeground(true);
					mNotificationManager.cancel(14124);
				}
			} else if (errorCode == 10025) {
				removeDownloadTaskById(taskId);

				if (mNotificationManager != null) {
					stopForeground(true);
					mNotificationManager.cancel(14124);
				}
			} else if (errorCode == 10020) {
				stopAllDownloadTask();
			} else if (errorCode == 10022) {
				stopAllDownloadTask();
			} else {
				removeDownloadTaskById(taskId);
				stopAllDownloadTask();
			}
		} else {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();

				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onError(taskId, errorCode);
				}
			}
		}
	}

	/**
	 * The prepare result is already offset by 10000, so it matches a PREPARE_RESULT_ constant.
	 */
	final void notifyDownloadPrepared(int taskId, int totalSize) {
		if (!mIsInBackground) {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();
				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onPrepared(taskId, totalSize);
				}
			}
		}

	}

	/**
	 * The second argument is used as a byte count against the task's total. Example: 30 of 120
	 * gives 25%. With a total of 0 the float division gives infinity or NaN, which the int cast
	 * turns into Integer.MAX_VALUE or 0.
	 */
	final void notifyDownloadProgressUpdate(int taskId, int downloadedSize) {
		if (mIsInBackground) {
			int progress = (int) (100.0f * downloadedSize / getDownloadTaskTotalSize(taskId));
			updateTaskProgressNotification(progress);
		} else {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();
				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onProgressUpdate(taskId, downloadedSize);
				}
			}
		}

	}

	final void notifyDownloadStarted(int taskId) {
		if (!mIsInBackground) {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();
				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onStarted(taskId);
				}
			}
		}
	}

	final void notifyDownloadStopped(int taskId) {
		if (!mIsInBackground) {
			if (mFileDownloadListener != null
					&& mFileDownloadListener.size() > 0) {
				Iterator<IFileDownloadListener> itr = mFileDownloadListener
						.iterator();
				while (itr.hasNext()) {
					IFileDownloadListener l = (IFileDownloadListener) itr.next();
					l.onStopped(taskId);
				}
			}
		}
	}

	/**
	 * Does nothing unless running. It starts only the first WAIT task in queue order and stamps
	 * its start time. If no task waits, the running flag is cleared and completion is reported.
	 */
	private void pickNextDownloadTask() {
		if (mIsRunning) {

			DownloadItem[] items = mDownloadManager.getTaskItemList();

			if (items != null && items.length > 0) {
				for (DownloadItem item : items) {
					if (item.status == GlobalCity.DownLoadStatus.WAIT) {
						item.startDownloadTime = new Date(
								System.currentTimeMillis()).toLocaleString();
						doRealStartTask(item.id);
						return;
					}
				}
			}

			setIsRunning(false);

			notifyAllCompletion();
		}
	}

	/**
	 * Runs the request on a new thread. A call made while a request is in progress is dropped.
	 */
	private void postDownloadDataList(final String json) {
		if (mIsGettingCityList)
			return;

		mIsGettingCityList = true;

		new Thread(new DataListRequest(this, json)).start();
	}

	/**
	 * Re-queues a task from the current city data at its old queue position, saves the queue and
	 * starts it at once. Returns true whenever the city item was found, even if the space check
	 * then refused the new task. Returns false when the task is not queued or no city item
	 * matches.
	 */
	final boolean reDownloadTask(int taskId) {
		int depot = mDownloadManager.getTaskItemPosition(taskId);
		if (depot != -1) {
			mDownloadManager.removeTask(taskId);

			DataItem item = getDataItemBasiconId(taskId);

			if (item != null) {
				int id = addDownloadTask(item);

				if (id != INVALID_DOWNLOAD_TASK_ID) {
					sortDownloadTaskById(id, depot);
					storeDownloadTask();

					doRealStartTask(id);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Engine status queries are made between initData and unInitData. A result of 0 or 1 counts as
	 * a successful init; any other result leaves the downloaded and update flags as they were.
	 */
	final void refreshAllCityStatus() {
		if (mCityList == null || mCityList.list == null) {
			return;
		}

		int result = GlobalCity.initData(mMapDataBaseDirPath);
		boolean isDataInitComplete = result == 0 || result == 1;
		for (DataItem dataItem : mCityList.list) {
			checkProperty(dataItem, isDataInitComplete);
		}
		GlobalCity.unInitData();
	}

	final void removeAutoUnzipListener(IAutoUnzipListener l) {
		if (l != null && mAutoUnzipListeners != null
				&& mAutoUnzipListeners.size() > 0)
			mAutoUnzipListeners.remove(l);
	}

	/**
	 * stopForeground and cancel both use the shared id 14124. stopService still applies its own
	 * checks, so the service may keep running.
	 */
	final void removeCompleteNotification(boolean isStopService) {
		stopForeground(true);
		mNotificationManager.cancel(14124);
		if (isStopService)
			stopService();
	}

	/**
	 * When the removed task was downloading or unzipping while the queue was running, the next
	 * waiting task is started so the queue keeps moving. Returns null when the id was not queued.
	 */
	final DownloadItem removeDownloadTaskById(int taskId) {
		DownloadItem item = mDownloadManager.removeTask(taskId);

		if (item == null)
			return null;
		else {
			updateDownloadListChangeStatus(taskId, false);

			if (mIsRunning
					&& (item.status == GlobalCity.DownLoadStatus.DOWNLOADING || item.status == GlobalCity.DownLoadStatus.UNZIP))
				pickNextDownloadTask();
			return item;
		}
	}

	/**
	 * The size checks make removal from an empty list a no-op. Only the first matching entry is
	 * removed.
	 */
	final void removeFileDownloadListener(IFileDownloadListener l) {
		if (l != null && mFileDownloadListener != null
				&& mFileDownloadListener.size() > 0)
			mFileDownloadListener.remove(l);
	}

	final void removeOnAllCompletionListener(IAllCompletionListener l) {
		if (l != null && mOnAllCompletionListener != null
				&& mOnAllCompletionListener.size() > 0)
			mOnAllCompletionListener.remove(l);
	}

	final void removeOnFileRemovedListener(IFileRemovedListener l) {
		if (l != null && mOnFileRemovedListener != null
				&& mOnFileRemovedListener.size() > 0)
			mOnFileRemovedListener.remove(l);
	}

	final void removeOnGetDataListListener(IGetDataListListener l) {
		if (l != null && mOnGetDataListListener != null
				&& mOnGetDataListListener.size() > 0)
			mOnGetDataListListener.remove(l);
	}

	/**
	 * With a cached list, message 7 is queued and true is returned. Otherwise a request is posted
	 * and false is returned; the answer later comes as message 12 or 10.
	 */
	final boolean reqDataList() {
		if (mIsGettedCityList && mCityList != null && mCityList.list != null) {
			mMainHandler.sendEmptyMessage(WHAT_ON_DATA_LIST_GETTED);
			return true;
		}

		postDownloadDataList(getReqDataListJSON().toString());
		return false;
	}

	final void setAllDownlaodTaskToWait() {
		mDownloadManager.waitAllTask();
	}

	final void setDownlaodTaskToWait(int taskId) {
		mDownloadManager.waitTaskById(taskId);
	}

	final void setFileDownloadListener(IFileDownloadListener l) {
		if (l != null)
			mFileDownloadListener.add(l);
	}

	//后台运行状态
	final void setInBackground(boolean isInBackground) {
		mIsInBackground = isInBackground;
		if (isInBackground) {
			mMainHandler.removeMessages(WHAT_ON_DOWNLOAD_PROGRESS_UPDATE);
			if (mIsRunning) {
				DownloadItem[] items = getDownloadTaskItemList();
				if (items != null && items.length > 0) {
					for (DownloadItem item : items) {
						if (item.status == GlobalCity.DownLoadStatus.DOWNLOADING
								|| item.status == GlobalCity.DownLoadStatus.UNZIP)
							showTaskNotification(
									item.getName(getApplicationContext()),
									0,
									(int) (100f * item.downloadedSize / item.totalSize),
									item.startDownloadTime);
					}
				}
			}
		} else {
			if (mNotificationManager != null) {
				stopForeground(true);
				mNotificationManager.cancel(14124);
			}
		}
	}

	//下载以及删除正在运行
	final void setIsRunning(boolean isRunning) {
		mIsRunning = isRunning;

		if (cache_dataupdate == null)
			cache_dataupdate = getSharedPreferences(PREF_DATAUPDATE,
					MODE_PRIVATE);
		cache_dataupdate.edit()
				.putBoolean(DATAUPDATSERVICE_ISRUNNING, mIsRunning).commit();
	}

	final void setOnAllCompletionListener(IAllCompletionListener l) {
		if (l != null)
			mOnAllCompletionListener.add(l);
	}

	final void setOnFileRemovedListener(IFileRemovedListener l) {
		if (l != null)
			mOnFileRemovedListener.add(l);
	}

	final void setOnGetDataListListener(IGetDataListListener l) {
		if (l != null) {
			mOnGetDataListListener.add(l);
		}
	}

	// 在后台下载时，显示通知栏的内容
	private Notification.Builder mBuilder;
	private NotificationManager mNotificationManager;
	/**
	 * Last max passed to showTaskNotification. Progress updates reuse it, and 0 or less means a
	 * scale of 100.
	 */
	private int progressMax;

	/**
	 * The same notification is posted and also made the foreground notification under id 14124, so
	 * only one entry appears. Any exception is logged rather than thrown.
	 */
	private void showTaskNotification(String name, int max, int progress,
			String downloadTime) {

		String title = GlobalCity.getString(getApplicationContext(),
				R.string.dataupdate_download) + name;
		progressMax = max;
		if (mBuilder == null)
			mBuilder = new Notification.Builder(getApplicationContext());
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setProgress(max <= 0 ? 100 : max, progress, false);
		mBuilder.setContentTitle(title);
		mBuilder.setContentInfo(progress + "%");
		mBuilder.setAutoCancel(true);

		// Tapping the notification opens the DataUpdate activity. FLAG_UPDATE_CURRENT replaces the
		// extras of an existing pending intent.
		Intent notificationIntent = new Intent(this, DataUpdate.class);
		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);

		try {
			mNotificationManager.notify(14124, mBuilder.build());

			startForeground(14124, mBuilder.build());
		} catch (Exception e) {
			Tool.LOG_E(GlobalCity.TAG,
					"DataUpdateService showTaskNotification", e);
		}
	}
	/**
	 * The dialog has one middle button and cannot be cancelled. The system alert window type lets
	 * a service show it without an activity window. UnzipDialogListener handles the button.
	 */
	final void showUnZipDialog(final int id, final int unzipSize) {
		unzipDialog = new CustomDialog(this, 0, new UnzipDialogListener(this));

		unzipDialog.setTitleName(getString(R.string.dataupdate_dialog_id));
		unzipDialog.setTextContent(getString(R.string.dataupdate_unzip_data_des));
		unzipDialog.setBtnMidText(getString(R.string.isuresure));
		unzipDialog.setCancelable(false);
		unzipDialog.setSignBtnDouble(false);
		unzipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		unzipDialog.show();
	}

	/**
	 * Each update type creates a new non-cancelable system alert dialog with its own listener.
	 * SIMPLE_UPDATE and NO_MATCH show the update description; the other types show the base
	 * description. NO_UPDATE shows nothing.
	 */
	final void showUpdateDialog(DataUpdateService.UpdateType mUpdateType) {
		switch (mUpdateType) {
		case SIMPLE_UPDATE:
			simpleDialog = new CustomDialog(this, 0, new SimpleUpdateDialogListener(this));

			simpleDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				simpleDialog.setTextContent(mCityList
						.getUpdateDesc(getApplicationContext()));
			}
			simpleDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					2131166082));
			simpleDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			simpleDialog.setCancelable(false);
			simpleDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			simpleDialog.show();
			break;

		case SIMPLE_BASE_UPDATE:
			simpleBaseDialog = new CustomDialog(this, 0, new SimpleBaseUpdateDialogListener(this));

			simpleBaseDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				simpleBaseDialog.setTextContent(mCityList
						.getBaseDesc(getApplicationContext()));
			}
			simpleBaseDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), 2131166082));
			simpleBaseDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			simpleBaseDialog.setCancelable(false);
			simpleBaseDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			simpleBaseDialog.show();
			break;

		case FORCE_UPDATE_ALL:
			forceAllDialog = new CustomDialog(this, 0, new ForceAllDialogListener(this));

			forceAllDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				forceAllDialog.setTextContent(mCityList
						.getBaseDesc(getApplicationContext()));
			}
			forceAllDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), 2131166082));
			forceAllDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			forceAllDialog.setCancelable(false);
			forceAllDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			forceAllDialog.show();
			break;

		case FORCE_UPDATE_BASE_ALL:
			forceBaseAllDialog = new CustomDialog(this, 0, new ForceBaseAllDialogListener(this));

			forceBaseAllDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				forceBaseAllDialog.setTextContent(mCityList
						.getBaseDesc(getApplicationContext()));
			}
			forceBaseAllDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), 2131166082));
			forceBaseAllDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			forceBaseAllDialog.setCancelable(false);
			forceBaseAllDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			forceBaseAllDialog.show();
			break;

		case FORCE_UPDATE_BASE_ADD:
			forceBaseAddDialog = new CustomDialog(this, 0, new ForceBaseAddDialogListener(this));

			forceBaseAddDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				forceBaseAddDialog.setTextContent(mCityList
						.getBaseDesc(getApplicationContext()));
			}
			forceBaseAddDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), 2131166082));
			forceBaseAddDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			forceBaseAddDialog.setCancelable(false);
			forceBaseAddDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			forceBaseAddDialog.show();
			break;

		case NO_MATCH:
			nomatchDialog = new CustomDialog(this, 0, new NoMatchDialogListener(this));

			nomatchDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.dataupdate_dialog_id));
			if (mCityList != null) {
				nomatchDialog.setTextContent(mCityList
						.getUpdateDesc(getApplicationContext()));
			}
			nomatchDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					2131166082));
			nomatchDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), 2131166081));
			nomatchDialog.setCancelable(false);
			nomatchDialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			nomatchDialog.show();
			break;

		case NO_UPDATE:
		default:
			break;
		}

	}

	/**
	 * depot is the target position in the queue; the result comes straight from the manager.
	 */
	final boolean sortDownloadTaskById(int taskId, int depot) {
		return mDownloadManager.sortTaskById(taskId, depot);
	}

	/**
	 * Returns false if a run is already active. Otherwise it marks running and starts the first
	 * waiting task. If none waits, pickNextDownloadTask clears the flag and reports completion
	 * right away, yet true is still returned.
	 */
	final boolean startDownloadTask() {
		GlobalCity.LOG_I(GlobalCity.TAG, "startDownloadTask");

		if (mIsRunning) {
			return false;
		} else {
			setIsRunning(true);
		}

		pickNextDownloadTask();

		return true;
	}

	/**
	 * Returns true only when this call started the remover. With nothing queued the running flag
	 * is set and cleared again. While a download or removal is running it returns false without
	 * starting anything.
	 */
	final boolean startRemoveDataTask() {
		if (!mIsRunning) {
			setIsRunning(true);
			GlobalCity.LOG_I(GlobalCity.TAG,
					"mDataRemover.getTaskListSize() = "
							+ mDataRemover.getTaskListSize());
			if (mDataRemover.getTaskListSize() > 0) {
				mDataRemover.start();
				return true;
			}
			setIsRunning(false);
		}

		return false;
	}

	/**
	 * The flag is cleared before the manager stops tasks, so completion or stop callbacks that
	 * follow do not pick another task.
	 */
	final void stopAllDownloadTask() {
		if (GlobalCity.LOG)
			GlobalCity.LOG_I(GlobalCity.TAG, "stopAllDownloadTask");
		setIsRunning(false);
		mDownloadManager.stopAllTask();
	}

	/**
	 * If no task is left downloading or unzipping, the next waiting task is started, provided the
	 * queue is running.
	 */
	final void stopDownloadTaskById(int taskId) {
		GlobalCity.LOG_I(GlobalCity.TAG, "stopDownloadTaskById:" + taskId);
		mDownloadManager.stopTaskById(taskId);

		if (!mDownloadManager.isAnyTaskStarted() && !mDownloadManager.isAnyTaskUnzip())
			pickNextDownloadTask();
	}

	final void stopRemoveTask() {
		setIsRunning(false);
		mDataRemover.stop();
	}

	/**
	 * Also clears the preferences and resets the flags, so the next start must bring a fresh
	 * intent. A refusal only logs, and callers then stay bound to a live service.
	 */
	final void stopService() {
		GlobalCity.LOG_I(GlobalCity.TAG,
				"[DataUpdateSerivce] stopService  +mIsRunning = " + mIsRunning
						+ ",mIsDataUpdateRunning =" + mIsDataUpdateRunning
						+ ",mIsMapRunning=" + mIsMapRunning);
		// 任务的运行保护在Service中进行,确保任务运行时，Service不会自杀
		if (!mIsRunning && !mIsDataUpdateRunning && !mIsMapRunning) {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[DataUpdateSerivce] stop self!!");

			cleanPreferences();
			GlobalCity.onDestroy();

			mIsDownloadBaseData = false;

			mIsGettingCityList = false;
			mIsGettedCityList = false;
			isInitService = false;
			mIsRunning = false;
			mIsInBackground = false;

			stopSelf();
		} else {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[DataUpdateSerivce] cannot stop self!!");
		}
	}

	/**
	 * Persists the manager's queue to the download task list file. The result comes straight from
	 * the manager.
	 */
	final boolean storeDownloadTask() {
		return mDownloadManager.store();
	}

	/**
	 * Each call starts a new thread. The check against mZipId skips only a repeat of the package
	 * currently being unpacked.
	 */
	final void unzipData(int id, int all_unzipsize) {

		if (mZipId != id) {
			new Thread(new UnZipRunner(this, id, all_unzipsize)).start();
		}
	}

	/**
	 * Only the top-level item with id 6 is changed. isDownloading is cleared, because the base
	 * task has left the queue at that point.
	 */
	final void updateBaseDataStatus(boolean isUpdate) {
		if (mCityList == null || mCityList.list == null)
			return;

		for (DataItem item : mCityList.list) {
			if (item.id == 6) {
				item.isUpdate = isUpdate;
				item.isDownloading = false;
				break;
			}
		}
	}

	/**
	 * A matching leaf gets the status, clears downloading and update, and ends the loop. Every
	 * parent has its flags recomputed from its children by the same rule as checkProperty, whether
	 * or not it holds the id.
	 */
	private void updateCityChanageStatus(int adcode, boolean status) {

		if (mCityList == null || mCityList.list == null)
			return;

		for (DataItem item : mCityList.list) {
			if (item.children == null || item.children.size() <= 0) {
				if (adcode == item.id) {
					item.isDownloaded = status;
					item.isDownloading = false;
					item.isUpdate = false;
					break;
				}
			} else {
				item.isDownloading = false;
				item.isDownloaded = false;
				int downloadingNum = 0;
				int downloadedNum = 0;
				for (DataItem sontem : item.children) {
					if (adcode == sontem.id) {
						sontem.isDownloaded = status;
						sontem.isDownloading = false;
						sontem.isUpdate = false;
					}
					if (sontem.isDownloaded)
						downloadedNum++;
					else if (sontem.isDownloading)
						downloadingNum++;
				}

				if (downloadingNum == item.children.size()
						|| (downloadingNum > 0 && (downloadingNum
								+ downloadedNum == item.children.size()))) {
					item.isDownloading = true;
				} else if (downloadedNum == item.children.size()
						|| (downloadedNum > 0 && (downloadedNum
								+ downloadingNum == item.children.size()))) {
					item.isDownloaded = true;
				}
			}
		}
	}

	/**
	 * Only the matching item's isDownloading changes; the parent's combined flags are left as they
	 * were. A match among children returns, and a leaf match breaks the loop.
	 */
	private void updateDownloadListChangeStatus(int adcode, boolean status) {
		if (mCityList == null || mCityList.list == null)
			return;

		for (DataItem item : mCityList.list) {
			if (item.children == null || item.children.size() <= 0) {
				if (adcode == item.id) {
					item.isDownloading = status;
					break;
				}
			} else {
				for (DataItem sontem : item.children) {
					if (adcode == sontem.id) {
						sontem.isDownloading = status;
						return;
					}
				}
			}
		}
	}

	private void updateDownloadListClearStatus() {

		if (mCityList == null || mCityList.list == null)
			return;

		for (DataItem item : mCityList.list) {

			if (item.children == null || item.children.size() <= 0) {
				if (item.isDownloading) {
					item.isDownloading = false;
				}
			} else {
				for (DataItem sontem : item.children) {
					if (sontem.isDownloading)
						sontem.isDownloading = false;
				}
			}
		}
	}

	/**
	 * Same launch as the forceUpdate methods, with the SIMPLE_UPDATE ordinal.
	 */
	final void updateSimpleData() {
		Intent update_intent = new Intent(getApplicationContext(),
				DataUpdate.class);
		Bundle bundle = new Bundle();
		bundle.putInt("action",
				DataUpdateService.UpdateType.SIMPLE_UPDATE.ordinal());
		update_intent.putExtra("bundle", bundle);
		update_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(update_intent);
	}

	/**
	 * Only the posted notification is refreshed; the foreground registration from
	 * showTaskNotification stays. Failures are logged.
	 */
	private void updateTaskProgressNotification(int progress) {
		GlobalCity.LOG_I(GlobalCity.TAG,
				"updateTaskProgressNotification progress = " + progress);
		if (mBuilder != null) {
			mBuilder.setProgress(progressMax > 0 ? progressMax : 100, progress,
					false);
			mBuilder.setContentInfo(progress + "%");
			try {
				mNotificationManager.notify(14124, mBuilder.build());
			} catch (Exception e) {
				Tool.LOG_E(GlobalCity.TAG,
						"DataUpdateService updateTaskProgressNotification", e);
			}
		}
	}

	// 判断某个任务是否已经开始
	boolean isDownloadTaskStarted(int taskId){
		return mDownloadManager.isTaskStarted(taskId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (intent == null || intent.getAction() == null)
			return null;

		String action = intent.getAction();

		if ("com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START".equals(action)) {
			if (mDataBinder == null) {

				mDataBinder = new DataUpdateService.DataUpdateServiceBinder(
						this);
			}
			return mDataBinder;
		}

		if ("com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START".equals(action)) {

			if (mAutoUnzipBinder == null) {

				mAutoUnzipBinder = new DataUpdateService.AutoUnzipBinder(this);
			}
			return mAutoUnzipBinder;
		}

		return null;
	}

	@Override
	public void onCreate() {
		GlobalCity.LOG_I(GlobalCity.TAG,
				"[DataUpdateService]  onCreate : " + this);
		super.onCreate();
		GlobalCity.getInstance(getApplicationContext());
		mDataUpdateReciver = new DataUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.autonavi.xmgd.citydata.SERVICE_RESTART_DATAUPDATE_SERVICE");
		filter.addAction("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE");
		filter.addAction("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE");
		filter.addAction("com.autonavi.xmgd.citydata.BROADCAST_ENTER_MAP");
		filter.addAction("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP");
		filter.addAction("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE");
		registerReceiver(mDataUpdateReciver, filter);

		mConnectivityReceiver = new NetworkChangesReceiver(this);
		IntentFilter filter_nt = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mConnectivityReceiver, filter_nt);

		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNotificationManager != null) {
			mNotificationManager.cancel(14124);
		}
		int version = 0;
		startForeground(0, null);
		if (initPreferences()) {
			try {
				PackageInfo info = getPackageManager().getPackageInfo(
						getPackageName(), PackageManager.GET_CONFIGURATIONS);
				version = info.versionCode;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (String.valueOf(version).equalsIgnoreCase(mApkVersion)) {
				initService();
			} else {
				stopSelf();
			}
		}

	}

	@Override
	public void onDestroy() {
		GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateService]  onDestroy : "
				+ this);
		super.onDestroy();

		stopForeground(true);

		if (mConnectivityReceiver != null) {
			unregisterReceiver(mConnectivityReceiver);
		}
		if (mDataUpdateReciver != null) {
			unregisterReceiver(mDataUpdateReciver);
		}
		if (mDataRemover != null) {
			mDataRemover.setOnFileDeletedListener(null);
			mDataRemover.stop();

		}

		if (mDataUpdateer != null)
			mDataUpdateer.setOnFileUpdateListener(null);

		if (mDownloadManager != null)
			mDownloadManager.stopAllTask();
		mIsInBackground = false;

		clearAllListeners();

		if (mNotificationManager != null) {
			mNotificationManager.cancel(14124);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		GlobalCity
				.LOG_I(GlobalCity.TAG,
						"[DataUpdateService]  start--------onStartCommand -------- "
								+ this);

		if (isInitService) {
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService]  end--------onStartCommand --------isInitService is true , return START_STICKY");
			return START_STICKY;
		}
		if (dearIntent(intent)) {
			initService();
			return START_STICKY;
		} else
			return START_NOT_STICKY;
	}

	/**
	 * Called on the handler thread when a download run ends in the foreground.
	 */
	public static interface IAllCompletionListener {
		public void onAllCompletion();
	}
	/**
	 * onDataRemoved follows a successful removal run and onDataRemoveFaild a failed one; both
	 * arrive on the handler thread.
	 */
	public static interface IFileRemovedListener {
		public void onDataRemoveFaild();

		public void onDataRemoved();
	}
	/**
	 * Binder returned for the logo action. startAutoUnzip only logs; the actual work is in
	 * doUnzip.
	 */
	public class AutoUnzipBinder extends Binder {

		DataUpdateService mService;

		AutoUnzipBinder(DataUpdateService service) {
			mService = service;
		}

		public void startAutoUnzip() {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[AutoUnzipBinder] start AutoUnZip");
		}

		public void stopAutoUnzip() {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[AutoUnzipBinder] stop AutoUnZip");
			// stopService applies its usual checks, so the service may keep running.
			mService.stopService();
		}

		public void addAutoUnzipListener(IAutoUnzipListener l) {
			DataUpdateService.this.addAutoUnzipListener(l);
		}

		public void removeAutoUnzipListener(IAutoUnzipListener l) {
			DataUpdateService.this.removeAutoUnzipListener(l);
		}

		/**
		 * Only the two fields change. The directories derived in initService are not rebuilt.
		 */
		public void setBaseDataPaths(String naviDataPath, String assetsPath) {
			mService.mNaviDataPath = naviDataPath;
			mService.mAssetsPath = assetsPath;
		}

		/**
		 * 解压下载目录中等待的基础资源包(.base_all 整包, .base_add 增量)，完成后通知监听者
		 */
		public void doUnzip(final File[] files) {
			// Runs on a new thread and keeps going after a failure. For each file the old
			// resources are deleted; a .base_all file passes false and any other name passes true.
			// The file is then unpacked into its navi data directory and deleted. Only IOException
			// is counted as a failure.
			new Thread(new Runnable() {
				public void run() {
					int failCount = 0;
					for (File file : files) {
						// 文件位于 <数据目录>/download/ 下
						File naviData = file.getAbsoluteFile().getParentFile().getParentFile();
						try {
							DataRemover.deleteResData(naviData.getPath() + File.separator,
									!file.getName().endsWith(".base_all"));
							DataUpdateZipUtils.upZipFile(DataItem.DATA_ID_BASE_RESOURCES, file,
									naviData.getPath(), null);
							file.delete();
						} catch (IOException e) {
							GlobalCity.LOG_E(GlobalCity.TAG, "[AutoUnzipBinder] " + file + " " + e);
							failCount++;
						}
					}
					// Example: three files with one failure give onUnzipError(3, 1); no failure
					// gives onUnzipCompletion for every listener.
					final int allCount = files.length;
					final int fails = failCount;
					mMainHandler.post(new Runnable() {
						public void run() {
							// Iterates over a copy, so a listener can remove itself during the
							// callback.
							for (IAutoUnzipListener l : new ArrayList<IAutoUnzipListener>(mAutoUnzipListeners)) {
								if (fails == 0)
									l.onUnzipCompletion();
								else
									l.onUnzipError(allCount, fails);
							}
						}
					});
				}
			}).start();
		}
	}


	/**
	 * Forwards each download callback to mMainHandler as a message, with the callback's id as the
	 * first argument.
	 */
	static class DownloadForwarder
	  implements DownloadInterface
	{
	  final DataUpdateService mService;

	  DownloadForwarder(DataUpdateService service)
	  {
	    mService = service;
	  }

	  /**
	   * code travels as arg2 of message 13, where 0 selects the full package and any other value
	   * the add-on.
	   */
	  public void onCompletion(int id, int code)
	  {
	    mService.mMainHandler.obtainMessage(13, id, code).sendToTarget();
	  }

	  public void onError(int id, int code)
	  {
	    // Download error codes are offset by 10000, so message 4 shares its range with codes such as
	    // 10025. A code of 5 arrives as 10005.
	    mService.mMainHandler.obtainMessage(4, id, 10000 + code).sendToTarget();
	  }

	  /**
	   * Like errors, prepare codes are offset by 10000; e.g. 0 becomes
	   * PREPARE_RESULT_CREATE_SUCCESS and 4 becomes PREPARE_RESULT_RESUME_SUCCESS.
	   */
	  public void onPrepared(int id, int code)
	  {
	    mService.mMainHandler.obtainMessage(1, id, 10000 + code).sendToTarget();
	  }

	  public void onProgressUpdate(int id, int progress)
	  {
	    // The progress value goes as arg2 of message 2, which MainHandler passes on as the second
	    // argument of notifyDownloadProgressUpdate.
	    mService.mMainHandler.obtainMessage(2, id, progress).sendToTarget();
	  }

	  public void onStarted(int id)
	  {
	    mService.mMainHandler.obtainMessage(8, id, 0).sendToTarget();
	  }

	  public void onStopped(int id)
	  {
	    mService.mMainHandler.obtainMessage(9, id, 0).sendToTarget();
	  }
	}

	/**
	 * Button handler for the dialog built by showUnZipDialog.
	 */
	static class UnzipDialogListener extends ADialogListener
	{
	  final DataUpdateService mService;

	  UnzipDialogListener(DataUpdateService service)
	  {
	    super();
	    mService = service;
	  }

	  public void onMidBtnClicked()
	  {
	    super.onMidBtnClicked();
	    if (mService.unzipDialog != null)
	      mService.unzipDialog.dismiss();
	    // The middle button dismisses the unzip dialog and then restarts navigation with the
	    // application context.
	    GlobalCity.restartNavigation(mService.getApplicationContext());
	  }
	}

	/**
	 * Forwards the remover's callbacks to MainHandler, so the removal listeners run on the handler
	 * thread.
	 */
	static class FileRemovedForwarder
	  implements DataRemover.OnFileRemovedListener
	{
	  final DataUpdateService mService;

	  FileRemovedForwarder(DataUpdateService service)
	  {
	    mService = service;
	  }

	  public void onDataRemoveFaild()
	  {
	    mService.mMainHandler.obtainMessage(11).sendToTarget();
	  }

	  public void onDataRemoved(ArrayList<Integer> list)
	  {
	    // A copy of the removed ids (stop() clears the list) travels as the message object. A failure sends 11.
	    mService.mMainHandler.obtainMessage(6, new ArrayList<Integer>(list)).sendToTarget();
	  }
	}

	/**
	 * Forwards the results of DataUpdateer.updateCityToEngine, which MainHandler starts for
	 * message 14.
	 */
	static class FileUpdateForwarder
	  implements DataUpdateer.OnFileUpdateListener
	{
	  final DataUpdateService mService;

	  FileUpdateForwarder(DataUpdateService service)
	  {
	    mService = service;
	  }

	  public void onDataUpdateFaild(int id)
	  {
	    // An update failure is reported as message 4, the same message as download errors, with the
	    // fixed code 10025.
	    mService.mMainHandler.obtainMessage(4, id, 10025).sendToTarget();
	  }

	  public void onDataUpdated(int id)
	  {
	    // Message 3 leads to notifyDownloadCompletion, which removes the task, marks the city
	    // downloaded and starts the next one.
	    mService.mMainHandler.obtainMessage(3, id, 0).sendToTarget();
	  }
	}

	/**
	 * Fetches the city data list. Success posts message 12. Failures post message 10 with a code:
	 * 10008 read, 10010 bad address, 10011 other I/O, 10015/10016, 10018 JSON, 10019 memory, 2xxxx
	 * server code, 3xxxx HTTP status.
	 */
	static class DataListRequest
	  implements Runnable
	{
	  final DataUpdateService mService;
	  final String reqContent;

	  DataListRequest(DataUpdateService service, String reqContent)
	  {
	    mService = service;
	    this.reqContent = reqContent;
	  }

	  // Posts the request and reads the gzip-compressed city data list from the response.
	  public void run()
	  {
	    // The output streams and the connection are declared here so the finally block can close
	    // whichever of them were opened.
	    BufferedOutputStream bufferedOutputStream = null;
	    OutputStream outputStream = null;
	    HttpURLConnection connection = null;
	    URL url = null;
	    try
	    {
	      if (GlobalCity.LOG)
	        GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] url = " + mService.mHttpurl);
	      URL newUrl = new URL(mService.mHttpurl);
	      // url stays null when the address is malformed, so the exception log then receives null.
	      url = newUrl;
	      connection = (HttpURLConnection)url.openConnection();
	      connection.setDoInput(true);
	      connection.setDoOutput(true);
	      connection.setRequestMethod("POST");
	      // Connect and read each time out after 10 seconds; a timeout surfaces as an IOException
	      // and becomes 10011.
	      connection.setReadTimeout(10000);
	      connection.setConnectTimeout(10000);
	      connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
	      // Every map entry becomes a request header. These headers must be set before
	      // getOutputStream, because that call connects.
	      Iterator iterator = GlobalCity.getHashMap(mService.getApplicationContext(), mService.mMapDataBaseDirPath, mService.mAssetsPath, mService.mApkVersion, mService.mSyscode).entrySet().iterator();
	      while (iterator.hasNext())
	      {
	        Map.Entry entry = (Map.Entry)iterator.next();
	        connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
	      }
	      outputStream = connection.getOutputStream();
	      bufferedOutputStream = new BufferedOutputStream(outputStream);
	      // The JSON text from getReqDataListJSON is sent as the body, encoded as UTF-8.
	      bufferedOutputStream.write(this.reqContent.getBytes("UTF-8"));
	      bufferedOutputStream.flush();
	      int responseCode = connection.getResponseCode();
	      if (responseCode == 200)
	      {
	        BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
	        // The body is always unwrapped as gzip, whatever the Content-Encoding. A non-gzip body
	        // throws here and is reported as 10011.
	        GZIPInputStream gzipStream;
	        try
	        {
	          gzipStream = new GZIPInputStream(inputStream);
	        }
	        catch (IOException gzipException)
	        {
	          inputStream.close();
	          throw gzipException;
	        }
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        try
	        {
	          while (true)
	          {
	            int read = gzipStream.read(buffer, 0, 1024);
	            if (read == -1)
	              break;
	            byteStream.write(buffer, 0, read);
	          }
	        }
	        catch (Exception readException)
	        {
	          // These streams are closed here because the outer finally closes only the output
	          // streams and the connection.
	          if (GlobalCity.shareInstance() != null)
	            GlobalCity.shareInstance().saveDataUpdateLogException("DataList baos.write()", url, connection, readException);
	          inputStream.close();
	          byteStream.close();
	          gzipStream.close();
	          readException.printStackTrace();
	          mService.mMainHandler.obtainMessage(10, 10008, 0).sendToTarget();
	          if (GlobalCity.LOG)
	            GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run , conn.getInputStream() read Exception =" + readException);
	          return;
	        }
	        // After a full read the input and gzip streams are closed here. byteStream stays open
	        // until the decode below.
	        inputStream.close();
	        byteStream.flush();
	        gzipStream.close();
	        String str;
	        try
	        {
	          str = new String(byteStream.toByteArray(), "UTF-8");
	          // If the UTF-8 text looks like GBK, the same bytes are decoded again as GBK. An empty
	          // body is kept as is.
	          if ((str.length() > 0) && (Tool.isGBK(str)))
	            str = new String(byteStream.toByteArray(), "GBK");
	        }
	        catch (OutOfMemoryError outOfMemoryError)
	        {
	          mService.mMainHandler.obtainMessage(10, 10019, 0).sendToTarget();
	          return;
	        }
	        finally
	        {
	          byteStream.close();
	        }
	        if (GlobalCity.LOG)
	          GlobalCity.LOG_I(GlobalCity.TAG, "[HTTPService][DataUpdateService] responseStr = " + str);
	        // The parse fills the service's shared mCityList from this worker thread. Message 12
	        // later reads it on the handler thread, and a JSONException from here becomes 10018.
	        mService.mCityList.praseCityList(str);
	        // Only then is the raw text saved to mDataListFile.
	        if ("0000".equals(mService.mCityList.rspcode))
	        {
	          // The raw text is saved with the platform default charset;
	          // getDownloadedDataListFromLocal reads this file later.
	          FileUtils.writeFile(mService.mDataListFile, str.getBytes());
	          mService.mMainHandler.sendEmptyMessage(12);
	        }
	        else if (mService.mCityList.rspcode.contains("1007"))
	        {
	          mService.mMainHandler.obtainMessage(10, 10015, 0).sendToTarget();
	        }
	        else if (mService.mCityList.rspcode.contains("1008"))
	        {
	          mService.mMainHandler.obtainMessage(10, 10016, 0).sendToTarget();
	        }
	        else
	        {
	          // A non-numeric rspcode leaves code at 0, which gives 20000. An rspcode of 1005 gives
	          // 21005.
	          int code = 0;
	          try
	          {
	            code = Integer.parseInt(mService.mCityList.rspcode);
	          }
	          catch (NumberFormatException numberFormatException)
	          {
	          }
	          DataUpdateService.MainHandler handler = mService.mMainHandler;
	          // Server codes other than "0000", 1007 and 1008 are offset by 20000, the
	          // ERROR_SERVICEEXCEPTION base.
	          int errorCode = code + 20000;
	          handler.obtainMessage(10, errorCode, 0).sendToTarget();
	        }
	      }
	      else
	      {
	        if (GlobalCity.shareInstance() != null)
	          GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, new Exception("DataList getResponseCode() = " + responseCode));
	        // The HTTP status is offset by 30000, so 404 becomes 30404.
	        mService.mMainHandler.obtainMessage(10, responseCode + 30000, 0).sendToTarget();
	      }
	    }
	    catch (MalformedURLException malformedURLException)
	    {
	      if (GlobalCity.shareInstance() != null)
	        GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, malformedURLException);
	      malformedURLException.printStackTrace();
	      mService.mMainHandler.obtainMessage(10, 10010, 0).sendToTarget();
	      if (GlobalCity.LOG)
	        GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + malformedURLException);
	    }
	    catch (IOException ioException)
	    {
	      if (GlobalCity.shareInstance() != null)
	        GlobalCity.shareInstance().saveDataUpdateLogException("DataList", url, connection, ioException);
	      ioException.printStackTrace();
	      mService.mMainHandler.obtainMessage(10, 10011, 0).sendToTarget();
	      if (GlobalCity.LOG)
	        GlobalCity.LOG_E(GlobalCity.TAG, "[DataUpdateService] DataUpdateService in postDownloadDataList run ,NameNotFoundException Error = " + ioException);
	    }
	    catch (JSONException jsonException)
	    {
	      // This is thrown while parsing the list and is not written to the exception log.
	      jsonException.printStackTrace();
	      mService.mMainHandler.obtainMessage(10, 10018, 0).sendToTarget();
	    }
	    finally
	    {
	      // The flag is cleared on every exit, including the early returns.
	      mService.mIsGettingCityList = false;
	      if (outputStream != null)
	        try
	        {
	          outputStream.close();
	        }
	        catch (IOException closeException)
	        {
	          closeException.printStackTrace();
	        }
	      if (bufferedOutputStream != null)
	        try
	        {
	          bufferedOutputStream.close();
	        }
	        catch (IOException closeException)
	        {
	          closeException.printStackTrace();
	        }
	      if (connection != null)
	        connection.disconnect();
	    }
	  }
	}

	/**
	 * Handles the simpleDialog buttons. Either button dismisses the dialog; only confirm goes on to
	 * updateSimpleData. cityNames is ignored.
	 */
	static class SimpleUpdateDialogListener extends ADialogListener{
		/**
		 * Points back to the service, whose simpleDialog field is the dialog to dismiss.
		 */
		final DataUpdateService mService;

		SimpleUpdateDialogListener(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onCancelClicked() {
		    if(mService.simpleDialog != null){
		        mService.simpleDialog.dismiss();
	        }
		}

		@Override
		public void onSureClicked(List<String> cityNames) {
	        if(mService.simpleDialog != null){
	            mService.simpleDialog.dismiss();
	        }
	        mService.updateSimpleData();
		}
	}

	/**
	 * Same handling as for simpleDialog, applied to simpleBaseDialog. Confirm also calls
	 * updateSimpleData, and cityNames is ignored.
	 */
	static class SimpleBaseUpdateDialogListener extends ADialogListener{
		final DataUpdateService mService;

		SimpleBaseUpdateDialogListener(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onCancelClicked() {
			if (mService.simpleBaseDialog != null) {
				mService.simpleBaseDialog.dismiss();
			}
		}

		@Override
		public void onSureClicked(List<String> cityNames) {
			if (mService.simpleBaseDialog != null) {
				mService.simpleBaseDialog.dismiss();
			}
			mService.updateSimpleData();
		}
	}

	/**
	 * Forced full update. Both buttons dismiss forceAllDialog and exit navigation; only confirm then
	 * runs forceUpdateAllData.
	 */
	static class ForceAllDialogListener extends ADialogListener{
		/**
		 * Points back to the service, whose forceAllDialog field this listener dismisses.
		 */
		final DataUpdateService mService;

		ForceAllDialogListener(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onCancelClicked() {

	        if(mService.forceAllDialog != null){
	            mService.forceAllDialog.dismiss();
	        }

			mService.exitNavigation();
		}

		@Override
		public void onSureClicked(List<String> cityNames) {

	        if(mService.forceAllDialog != null){
	            mService.forceAllDialog.dismiss();
	        }

			// Navigation is exited before the update is started.
			mService.exitNavigation();
			mService.forceUpdateAllData();
		}
	}

	/**
	 * Base-data form of the forced update. Both buttons exit navigation, and only confirm then calls
	 * forceUpdateBaseAllData.
	 */
	static class ForceBaseAllDialogListener extends ADialogListener{
		final DataUpdateService mService;

		ForceBaseAllDialogListener(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onCancelClicked() {
			if (mService.forceBaseAllDialog != null) {
				mService.forceBaseAllDialog.dismiss();
			}

			mService.exitNavigation();
		}

		@Override
		public void onSureClicked(List<String> cityNames) {
			if (mService.forceBaseAllDialog != null) {
				mService.forceBaseAllDialog.dismiss();
			}

			mService.exitNavigation();
			mService.forceUpdateBaseAllData();
		}
	}

	/**
	 * Handles the dialog that showUpdateDialog shows for FORCE_UPDATE_BASE_ADD.
	 */
	static class ForceBaseAddDialogListener extends ADialogListener
	{
	  final DataUpdateService mService;

	  ForceBaseAddDialogListener(DataUpdateService service)
	  {
	    super();
	    mService = service;
	  }

	  public void onCancelClicked()
	  {
	    if (mService.forceBaseAddDialog != null)
	      mService.forceBaseAddDialog.dismiss();
	    mService.exitNavigation();
	  }

	  public void onSureClicked(List<String> list)
	  {
	    if (mService.forceBaseAddDialog != null)
	      mService.forceBaseAddDialog.dismiss();
	    mService.exitNavigation();
	    // Navigation is exited before the forced base-data update starts. Both buttons exit
	    // navigation, but only the sure button starts the update.
	    mService.forceUpdateBaseAddData();
	  }
	}

	/**
	 * Handles the dialog that showUpdateDialog shows for NO_MATCH.
	 */
	static class NoMatchDialogListener extends ADialogListener
	{
	  final DataUpdateService mService;

	  NoMatchDialogListener(DataUpdateService service)
	  {
	    super();
	    mService = service;
	  }

	  public void onCancelClicked()
	  {
	    if (mService.nomatchDialog != null)
	      mService.nomatchDialog.dismiss();
	    // Cancelling a no-match update leaves navigation by exitNavigation.
	    mService.exitNavigation();
	  }

	  public void onSureClicked(List<String> list)
	  {
	    if (mService.nomatchDialog != null)
	      mService.nomatchDialog.dismiss();
	    // Unlike cancel, the sure button leaves navigation running and only starts the forced update.
	    mService.forceUpdateNoMatch();
	  }
	}

	/**
	 * Plain enum constants, so reordering them changes each one's ordinal() and compareTo order.
	 */
	public enum  UpdateType {
		/**
		 * The ordinals are the values sent as "action" to the DataUpdate activity: NO_UPDATE 0,
		 * FORCE_UPDATE_ALL 1, FORCE_UPDATE_BASE_ALL 2, FORCE_UPDATE_BASE_ADD 3, NO_MATCH 4,
		 * SIMPLE_UPDATE 5, SIMPLE_BASE_UPDATE 6.
		 */
		NO_UPDATE,                //不需要更新
		FORCE_UPDATE_ALL,        //强制全部更新
		FORCE_UPDATE_BASE_ALL,   //强制基础库和数据库更新
		FORCE_UPDATE_BASE_ADD,   //强制只更新基础库
		NO_MATCH,                //不匹配可以下载
		SIMPLE_UPDATE,           //可以更新全部
		SIMPLE_BASE_UPDATE,      //可以更新添加和增量
	}

	/**
	 * Per-task callbacks keyed by download task id. onPrepared takes a PREPARE_RESULT_* value, and
	 * onError takes one of the error codes below.
	 */
	public interface IFileDownloadListener {
		/**
		 * Each PREPARE_RESULT_ value equals 10000 plus the raw code that
		 * DownloadForwarder.onPrepared receives.
		 */
		final static int PREPARE_RESULT_CREATE_SUCCESS = 10000;
		final static int PREPARE_RESULT_CREATE_EXCEPTION = 10001;
		final static int PREPARE_RESULT_TIMEOUT = 10002;
		final static int PREPARE_RESULT_RESPONSE_ERROR = 10003;
		final static int PREPARE_RESULT_RESUME_SUCCESS = 10004;
		/**
		 * Values are not contiguous. 10008–10018 are used by IGetDataListListener.
		 */
		final static int ERROR_CODE_EXCEPTION = 10007;
		/**
		 * notifyDownloadError treats this and ERROR_DOWNLOAD_NOSPACE alike in background mode: all
		 * downloads stop and the task stays queued.
		 */
		final static int ERROR_CODE_NOSPACE_EXCEPTION = 10020;
		/**
		 * Equal to IGetDataListListener.ERROR_OUTOFMEMORY (10019), so read a code only against the
		 * interface that delivered it.
		 */
		final static int ERROR_CODE_ZIP_EXCEPTION = 10019;
		final static int ERROR_CODE_ZIP_IOEXCEPTION = 10021;
		/**
		 * Not among the codes that notifyDownloadError handles by name, so in background mode it
		 * drops the task and stops all downloads.
		 */
		final static int DOWNLOAD_IOEXCEPTION = 10017;

		// 下载空间不足
		final static int ERROR_DOWNLOAD_NOSPACE = 10022;

		// MD5异常
		final static int ERROR_MD5_EXCEPTION = 10023;
		// MD5不一致
		final static int ERROR_MD5_DIFFERENT = 10024;

		// 更新异常
		final static int ERROR_UPDATE_EXCEPTION = 10025;

		/**
		 * 准备事件
		 * 
		 * @param id
		 * @param result
		 */
		public void onPrepared(int id, int result);

		/**
		 * 开始事件
		 * 
		 * @param id
		 */
		public void onStarted(int id);

		/**
		 * 停止事件
		 * 
		 * @param id
		 */
		public void onStopped(int id);

		/**
		 * 进度事件
		 * 
		 * @param id
		 * @param progress
		 */
		public void onProgressUpdate(int id, int progress);

		/**
		 * 错误事件
		 * 
		 * @param id
		 * @param errorCode
		 */
		public void onError(int id, int errorCode);

		/**
		 * 完成事件
		 * 
		 * @param id
		 */
		public void onCompletion(int id);

	}

	public interface IGetDataListListener {
		/**
		 * Error codes for onError. They share the 10000 range with IFileDownloadListener, where 10019
		 * also appears.
		 */
		public final static int ERROR_EXCEPTION1 = 10008;
		public final static int ERROR_EXCEPTION3 = 10010;
		public final static int ERROR_EXCEPTION4 = 10011;
		public final static int ERROR_EXCEPTION5 = 10012;
		public final static int ERROR_EXCEPTION6 = 10013;
		public final static int ERROR_EXCEPTION7 = 10014;
		/**
		 * Base for HTTP failures: DataListRequest sends status plus 30000.
		 */
		public final static int ERROR_NETERROR = 30000;
		public final static int ERROR_PARAMETER = 10015;
		public final static int ERROR_NOEXISTDATA = 10016;
		public final static int ERROR_IOEXCEPTION = 10018;
		public final static int ERROR_OUTOFMEMORY = 10019;
		public final static int ERROR_MAX = 40000;
		/**
		 * Base for server failures: DataListRequest sends the numeric rspcode plus 20000.
		 */
		public final static int ERROR_SERVICEEXCEPTION = 20000;


	    /**
	     * Called on every registered listener each time a list arrives.
	     */
	    public void onGetDataList(ArrayList<DataItem> result);

	    /**
	     * The code is arg1 of message 10. It is 0 when message 12 found no list after a reply that
	     * seemed successful.
	     */
	    public void onError(int error);
	}

	/**
	 * Local binder: a client must be in the same process to cast to this class. Every method forwards
	 * straight to the service on the caller's thread, with no locking of its own.
	 */
	static class DataUpdateServiceBinder extends Binder {
		/**
		 * Every method below calls through this reference on the caller's thread.
		 */
		final DataUpdateService mService;

		DataUpdateServiceBinder(DataUpdateService service) {
			mService = service;
		}

		public int addDownloadTask(DataItem dataItem) {
			// Returns the new task id, or INVALID_DOWNLOAD_TASK_ID (0) when no task was queued.
			return mService.addDownloadTask(dataItem);
		}

		/**
		 * Takes the task id; the next overload takes the DataItem itself.
		 */
		public void addTaskToRemove(int id) {
			mService.addTaskToRemove(id);
		}

		public void addTaskToRemove(DataItem item) {
			mService.addTaskToRemove(item);
		}

		public ArrayList<DataItem> checkNoCrossData() {
			return mService.checkNoCrossData();
		}

		public ArrayList<DataItem> checkNoMatchData() {
			return mService.checkNoMatchData();
		}

		public void clearDownloadTasks() {
			mService.clearDownloadTasks();
		}

		public void clearRemoveTasks() {
			mService.clearRemoveTasks();
		}

		public void forceStartTaskById(int id) {
			mService.forceStartTaskById(id);
		}

		public DataItem getDataItemBasiconId(int id) {
			return mService.getDataItemBasiconId(id);
		}

		public int getDownloadTaskDownloadedSize(int id) {
			return mService.getDownloadTaskDownloadedSize(id);
		}

		public DownloadItem getDownloadTaskItem(int id) {
			return mService.getDownloadTaskItem(id);
		}

		public DownloadItem[] getDownloadTaskItemList() {
			return mService.getDownloadTaskItemList();
		}

		public int getDownloadTaskItemListSize() {
			return mService.getDownloadTaskItemListSize();
		}

		public long getDownloadTaskTotalSize(int id) {
			return mService.getDownloadTaskTotalSize(id);
		}

		public ArrayList<DataItem> getDownloadedDataList() {
			return mService.getDownloadedDataList();
		}

		public ArrayList<DataItem> getDownloadedDataListFromLocal() {
			return mService.getDownloadedDataListFromLocal();
		}

		/**
		 * Reads the service field directly; no method on the service is involved.
		 */
		public boolean getIsDownloadBaseData() {
			return mService.mIsDownloadBaseData;
		}

		public boolean getIsInBackground() {
			return mService.getIsInBackground();
		}

		/**
		 * Direct field read, like the flags around it.
		 */
		public boolean getIsInitService() {
			return mService.isInitService;
		}

		public boolean getIsMapRunning() {
			return mService.mIsMapRunning;
		}

		public ArrayList<DataItem> getNoDownloadDataList() {
			return mService.getNoDownloadDataList();
		}

		public int getRemoveListSize() {
			return mService.getRemoveListSize();
		}

		public ArrayList<DataItem> getUpdateDataList() {
			return mService.getUpdateDataList();
		}

		public boolean hasTaskToRun() {
			return mService.hasTaskToRun();
		}

		public int insertDownloadTask(DataItem dataItem, int seqno) {
			// seqno is passed as the queue position (depot) for the new task.
			return mService.insertDownloadTask(dataItem, seqno);
		}

		/**
		 * These three query mDownloadManager directly and bypass any bookkeeping in the service.
		 */
		public boolean isAnyTaskPause() {
			return mService.mDownloadManager.isAnyTaskPause();
		}

		public boolean isAnyTaskRunning() {
			return mService.mDownloadManager.isAnyTaskRunning();
		}

		public boolean isAnyTaskUnzip() {
			return mService.mDownloadManager.isAnyTaskUnzip();
		}

		public boolean isDownloadTaskStarted(int id) {
			return mService.isDownloadTaskStarted(id);
		}

		public boolean isInDownloadingList(int id) {
			return mService.isInDownloadingList(id);
		}

		/**
		 * Reads mIsRunning directly. The restart broadcast clears it through setIsRunning(false).
		 */
		public boolean isRunning() {
			return mService.mIsRunning;
		}

		public boolean reDownloadTask(int id) {
			// The task is started at once at its old position; false means it was not queued or no
			// city item matches it.
			return mService.reDownloadTask(id);
		}

		public DownloadItem removeDownloadTaskById(int id) {
			return mService.removeDownloadTaskById(id);
		}

		/**
		 * Each remove...Listener pairs with the matching set...Listener below. Pass the same instance
		 * that was registered.
		 */
		public void removeFileDownloadListener(IFileDownloadListener l) {
			mService.removeFileDownloadListener(l);
		}

		public void removeOnAllCompletionListener(IAllCompletionListener l) {
			mService.removeOnAllCompletionListener(l);
		}

		public void removeOnFileRemovedListener(IFileRemovedListener l) {
			mService.removeOnFileRemovedListener(l);
		}

		public void removeOnGetDataListListener(IGetDataListListener l) {
			mService.removeOnGetDataListListener(l);
		}

		public boolean reqDataList() {
			return mService.reqDataList();
		}

		public void setAllDownlaodTaskToWait() {
			mService.setAllDownlaodTaskToWait();
		}

		public void setDownlaodTaskToWait(int id) {
			mService.setDownlaodTaskToWait(id);
		}

		public void setFileDownloadListener(IFileDownloadListener l) {
			mService.setFileDownloadListener(l);
		}

		public void setInBackground(boolean isInBackground) {
			mService.setInBackground(isInBackground);
		}

		/**
		 * Only writes the field; nothing else in the service is triggered from here.
		 */
		public void setIsDownloadBaseData(boolean mIsDownloadBaseData) {
			mService.mIsDownloadBaseData = mIsDownloadBaseData;
		}

		public void setOnAllCompletionListener(IAllCompletionListener l) {
			mService.setOnAllCompletionListener(l);
		}

		public void setOnFileRemovedListener(IFileRemovedListener l) {
			mService.setOnFileRemovedListener(l);
		}

		public void setOnGetDataListListener(IGetDataListListener l) {
			mService.setOnGetDataListListener(l);
		}

		public boolean sortDownloadTaskById(int id, int index) {
			// index is the target position in the download queue.
			return mService.sortDownloadTaskById(id, index);
		}

		public boolean startDownloadTask() {
			// False means a run was already active; true does not mean a task started.
			return mService.startDownloadTask();
		}

		public boolean startRemoveDataTask() {
			// True only when the remover was actually started.
			return mService.startRemoveDataTask();
		}

		public void stopAllDownloadTask() {
			mService.stopAllDownloadTask();
		}

		public void stopDownloadTaskById(final int id) {
			mService.stopDownloadTaskById(id);
		}

		public void stopRemoveTask() {
			mService.stopRemoveTask();
		}

		public boolean storeDownloadTask() {
			return mService.storeDownloadTask();
		}
	}

	/**
	 * Worker threads post to this handler through mMainHandler, so listeners run on its looper thread.
	 * arg1 carries the task or city id; arg2 carries a result, percent or error code.
	 */
	static class MainHandler extends Handler {
		final DataUpdateService mService;

		MainHandler(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void handleMessage(Message msg) {
			// what selects the event; arg1 and arg2 are read only by the cases that need them.
			switch (msg.what) {
			case 7: { // data list received

			    	// Set before the listeners are called, so any of them querying the service sees
			    	// the list as fetched.
			    	mService.mIsGettedCityList = true;
				if (mService.mOnGetDataListListener != null
						&& mService.mOnGetDataListListener.size() > 0) {
					List<IGetDataListListener> listeners = mService.mOnGetDataListListener;
					for (IGetDataListListener listener : listeners) {
						// getDataList is called again for every listener.
						listener.onGetDataList(mService.getDataList());
					}
				}
				break;
			}

			case 1: { // download prepared
				int id = msg.arg1;
				int result = msg.arg2;

				mService.notifyDownloadPrepared(id, result);

				break;
			}

			case 12 : { // data list request finished
			        if((mService.mCityList == null) || (mService.mCityList.list == null)){
			            // sendEmptyMessage leaves arg1 at 0, so listeners get onError(0) here.
			            mService.mMainHandler.sendEmptyMessage(10);
			        } else {
			            mService.refreshAllCityStatus();
			            // The list's isForceNoMatch, isForceBase and baseUpdateType fill the
			            // noMatch, againstNaviVersion and base parameters.
			            UpdateType type = mService.getUpdateType(mService.mCityList.isForceNoMatch,mService.mCityList.isForceBase,mService.mCityList.baseUpdateType);
			            if(type != UpdateType.NO_UPDATE) {
			            	// The dialog is shown first; listeners get the list later, when the queued
			            	// message 7 is handled.
			            	mService.showUpdateDialog(type);
			            }

			            // Queued after the dialog, so listeners receive the list only after the
			            // dialog code has run.
			            mService.mMainHandler.sendEmptyMessage(7);
			        }
			        break;
			}

			case 2: { // download progress
				int id = msg.arg1;
				int percent = msg.arg2;

				mService.notifyDownloadProgressUpdate(id, percent);

				break;
			}
			case 3: { // unzip finished
				int id = msg.arg1;

				mService.notifyDownloadCompletion(id);

				break;
			}
			// Calls onCompletion on the listeners directly, without removing the task or picking
			// the next one.
			case 5: { // completion without further handling
				int id = msg.arg1;

				if (mService.mFileDownloadListener != null
						&& mService.mFileDownloadListener.size() > 0) {
					List<IFileDownloadListener> listeners = mService.mFileDownloadListener;

					for (IFileDownloadListener listener : listeners) {
						listener.onCompletion(id);
					}
				}
				break;
			}
			case 13: { // file downloaded, verify and unzip
				int id = msg.arg1;
				int resultCode = msg.arg2;

				// Check results 1 and 2 are reported as errors through case 4 and stop here. Any other
				// value goes on to unzip.
				switch (mService.checkFileMD5(id)) {
				case 1: // MD5校验异常
					mService.mMainHandler.obtainMessage(4, id,
							IFileDownloadListener.ERROR_MD5_EXCEPTION)
							.sendToTarget();
					return;
				case 2: // MD5不一致
					mService.mMainHandler.obtainMessage(4, id,
							IFileDownloadListener.ERROR_MD5_DIFFERENT)
							.sendToTarget();
					return;
				}

				// For the base package, once base resources and the engine exist, unzipping is not
				// started here. The user is asked through showUnZipDialog instead.
				if (id == 6
						&& GlobalCity.isBaseResourceComplete(mService.mNaviDataPath,
								mService.mAssetsPath)
						&& NaviLogic.shareInstance() != null) {
					// Fetched before removeTask below, so the saved file path is still known.
					DownloadItem item = mService
							.getDownloadTaskItem(id);
					File f = new File(item.saveFilePath);

					if (f.exists() == true) {// 重命名下载的文件
						// resultCode 0 marks a full package (.base_all); any other value marks an
						// add-on (.base_add).
						if (resultCode == 0)
							f.renameTo(new File(item.saveFilePath + ".base_all"));
						else
							f.renameTo(new File(item.saveFilePath + ".base_add"));
					}
					// All downloads are stopped and task 6 is dropped before the dialog appears.
					mService.stopAllDownloadTask();
					mService.mDownloadManager.removeTask(id);
					mService.updateBaseDataStatus(false);
					// 清除通知栏信息
					mService.removeCompleteNotification(false);

					// 弹出解压对话框
					mService.showUnZipDialog(id, resultCode);

					return;
				}

				// Unpacking runs on its own thread and reports back as message 3, 14 or 4.
				mService.unzipData(id, resultCode);
				break;

			}

			case 8: { // download started
				int id = msg.arg1;

				mService.notifyDownloadStarted(id);
				break;
			}
			case 9: { // download stopped
				int id = msg.arg1;

				mService.notifyDownloadStopped(id);

				break;
			}
			case 10: { // data list error
				// The error code comes in arg1 here, unlike the download error case, which reads
				// arg2.
				int error = msg.arg1;

				if (mService.mOnGetDataListListener != null
						&& mService.mOnGetDataListListener.size() > 0) {
					List<IGetDataListListener> listeners = mService.mOnGetDataListListener;

					for (IGetDataListListener listener : listeners) {
						listener.onError(error);
					}
				}
				break;
			}
			case 4: { // download error
				int taskId = msg.arg1;
				int error = msg.arg2;
				mService.notifyDownloadError(taskId, error);
				break;
			}
			case 14: { // write unzipped city data to engine

				int cityId = msg.arg1;
				// obj carries the subPath string built by UnZipRunner.
				String zipName = (String) msg.obj;
				// The engine update reports back through FileUpdateForwarder as message 3 on
				// success or message 4 with 10025 on failure.
				mService.mDataUpdateer.updateCityToEngine(cityId, mService.mMapDataBaseDirPath, zipName);
				break;
			}
			case 11: { // remove failed
				mService.notifyDataRemoveFaild();
				break;
			}

			case 6: { // remove succeeded
				// Unchecked cast: the sender must put an ArrayList<Integer> in obj.
				@SuppressWarnings("unchecked")
				ArrayList<Integer> list = (ArrayList<Integer>) msg.obj;
				// Clears the running flag, marks each id not downloaded and calls the removal
				// listeners.
				mService.notifyDataRemoved(list);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Unpacks a downloaded package and reports through mMainHandler: message 3 for the finished base
	 * package, 14 with subPath for a city, or 4 with an error code.
	 */
	static class UnZipRunner implements Runnable {
		/**
		 * isAll holds the resultCode from message 13: 0 for a full package, any other value for an
		 * add-on.
		 */
		final DataUpdateService mService;
		private final int id;
		private final int isAll;

		UnZipRunner(DataUpdateService service, int id, int isAll) {
			mService = service;
			this.id = id;
			this.isAll = isAll;
		}

		@Override
		public void run() {
			try{
				try {
					// id 6 is the base resource package
					if (id == 6) {
						// Old base resource data is deleted before unpacking. isAll 0 passes false;
						// any other value passes true.
						if (isAll == 0) {
							DataRemover.deleteResData(mService.mNaviDataPath, false);
						} else {
							DataRemover.deleteResData(mService.mNaviDataPath, true);
						}
					}

					final DownloadItem dItem = mService
							.getDownloadTaskItem(id);
					// Path of the downloaded package as stored on the task.
					final String szUnZipFile = dItem.saveFilePath;
					final File uFile = new File(szUnZipFile);

					// The finally block resets mZipId to 0 on every path, errors included.
					mService.mZipId = id;
					if (id == 6) {
						// The base package is unpacked straight into the navi data directory, with
						// no sub-path.
						DataUpdateZipUtils
								.upZipFile(id, uFile, mService.mDataBaseDirPath, null);
						mService.mMainHandler.obtainMessage(3, id, 0)
								.sendToTarget();
					} else {
						GDataDirInfo[] gDir = new GDataDirInfo[1];
						// Asks the engine for the data directory of this area code; gDir receives
						// the result.
						GStatus tGStatus = StaticNaviBL.getInstance()
								.getAdareaDirList(mService.mMapDataBaseDirPath, id, 1, gDir);
						String subPath;
						// Uses the engine's directory when the lookup succeeds. Otherwise the path
						// comes from the file name, e.g. ".../110000.zip" gives "chn/110000/".
						if (tGStatus == GStatus.GD_ERR_OK) {
							subPath = gDir[0].szDir;
						} else {
							String[] sArr = dItem.saveFilePath
									.split("\\/");
							// Last path segment, cut at its first dot to give the folder name.
							String subFilePath = sArr[sArr.length - 1];
							String[] s = subFilePath.split("\\.");
							subPath = "chn" + File.separator
									+ s[0] + File.separator;
						}
						DataUpdateZipUtils.upZipFile(id, uFile,
								mService.mDataBaseDirPath, subPath);
						mService.mMainHandler.obtainMessage(14, id, 0,
								subPath).sendToTarget();
					}

				} catch (ZipException e) {
					e.printStackTrace();
					mService.mMainHandler.obtainMessage(4, id,
							IFileDownloadListener.ERROR_CODE_ZIP_EXCEPTION)
							.sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					long AvavailableSize = GlobalCity
							.availableDiskSpace(mService.mDownloadDir.getPath());
					// Less than 1 MiB (1,048,576 bytes) free is reported as no space. A result of -1
					// falls through to the zip IO error.
					if (AvavailableSize != -1
							&& AvavailableSize < 1 * 1024 * 1024) {
						mService.mMainHandler.obtainMessage(4, id,
								IFileDownloadListener.ERROR_CODE_NOSPACE_EXCEPTION)
								.sendToTarget();
					} else
						mService.mMainHandler.obtainMessage(
								4,
								id,
								IFileDownloadListener.ERROR_CODE_ZIP_IOEXCEPTION)
								.sendToTarget();

				} catch (Exception e) {
					// Any other exception or an OutOfMemoryError reports ERROR_CODE_EXCEPTION.
					e.printStackTrace();
					mService.mMainHandler.obtainMessage(4, id,
							IFileDownloadListener.ERROR_CODE_EXCEPTION)
							.sendToTarget();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					mService.mMainHandler.obtainMessage(4, id,
							IFileDownloadListener.ERROR_CODE_EXCEPTION)
							.sendToTarget();
				}
			}finally{
				mService.mZipId = 0;
			}
		}
	}

	/**
	 * Registered in onCreate for connectivity broadcasts. In background mode it stops downloads on
	 * lost or non-wifi networks and resumes them on wifi.
	 */
	static class NetworkChangesReceiver extends BroadcastReceiver {
		final DataUpdateService mService;

		NetworkChangesReceiver(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService onReceive");
			// Network changes are acted on only while the service is in background mode.
			if (mService.mIsInBackground) {
				ConnectivityManager manager = (ConnectivityManager) mService.getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null active network means no network at all; running downloads are stopped and
				// flagged for restart.
				NetworkInfo info = manager.getActiveNetworkInfo();

				if (info == null) {
					GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  没有网络");
					if (mService.mIsRunning) {
						mService.isNeedStartDownloadWhenHaveNet = true;

						mService
								.stopAllDownloadTask();
					}
					mService.lastType = -1;
				} else {
					// Only a change of network type is handled. After a disconnect lastType is -1, so
					// the next connection counts whatever its type.
					if (info.getType() != mService.lastType) {
						if (info.isConnected()) {
							// Type 1 is ConnectivityManager.TYPE_WIFI. Downloads restart only on wifi,
							// and only if the flag was set earlier.
							if (info.getType() == 1) {
								GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  是 wifi。。");

								if (mService.isNeedStartDownloadWhenHaveNet) {
									mService.isNeedStartDownloadWhenHaveNet = false;
									// All tasks are set to waiting first, so startDownloadTask
									// finds a WAIT task to start.
									mService.setAllDownlaodTaskToWait();

									mService.startDownloadTask();
								}
							} else {
								GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  不是 wifi。。");
								// On other networks, running downloads are stopped and marked to
								// restart once wifi returns.
								if (mService.mIsRunning) {
									mService.isNeedStartDownloadWhenHaveNet = true;
									mService.stopAllDownloadTask();
								}
							}

						} 

						// Recorded even when the network is not connected.
						mService.lastType = info.getType();
					}

				}
			}
		}
	}

	/**
	 * Tracks whether the map and data-update screens are open, from broadcasts. Action names are
	 * compared ignoring case.
	 */
	static class DataUpdateReceiver extends BroadcastReceiver {
		final DataUpdateService mService;

		DataUpdateReceiver(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// An intent with no action is ignored.
			if (intent != null) {
				if (intent.getAction() != null) {
					String action = intent.getAction();
					GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateServiceReciver action = " + action);
					if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_ENTER_MAP")) {
						// While this flag is set, stopService keeps the service alive.
						mService.mIsMapRunning = true;
					} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP")) {
						// Leaving either screen clears its own flag and then calls stopService.
						mService.mIsMapRunning = false;
						GlobalCity.LOG_I(GlobalCity.TAG, "mIsMapRunning : " + mService.mIsMapRunning);
						mService.stopService();
					} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE")) {
						mService.mIsDataUpdateRunning = true;
					} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE")) {
						mService.mIsDataUpdateRunning = false;
						mService.stopService();
					} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.SERVICE_RESTART_DATAUPDATE_SERVICE")) {//service中数据标记清0,下载状态暂停；
						// Resets all three state flags and the running state, then stops downloads,
						// without calling stopService.
						mService.mIsDataUpdateRunning = false;
						mService.mIsInBackground = false;
						mService.mIsMapRunning = false;
						mService.setIsRunning(false);
						// stopAllDownloadTask clears the running flag again and stops every task,
						// which stay queued.
						mService.stopAllDownloadTask();
				    } else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE")) {
						// A check broadcast starts a new data list request.
						mService.reqDataList();
					}
				}
			}
		}
	}
}
