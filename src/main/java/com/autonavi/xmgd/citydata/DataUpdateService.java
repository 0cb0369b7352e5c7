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
import android.support.v4.app.NotificationCompat;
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

public class DataUpdateService extends Service {
	public static final String DATAUPDATSERVICE_IS_SAVE_INTENT = "isSaveIntent";
	public static final String DATAUPDATSERVICE_ISRUNNING = "isrunning";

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
	public static SharedPreferences cache_dataupdate = null;

	public static final String STORE_DOWNLOAD_FILE = "download/";
	private static final String STORE_DATA_LIST_NAME = STORE_DOWNLOAD_FILE
			+ "datalist_lst";
	private static final String STORE_DOWNLOAD_TASKS_FILE_NAME = STORE_DOWNLOAD_FILE
			+ "downloadtasks_dtl";

	public static final int INVALID_DOWNLOAD_TASK_ID = 0;

	private DataUpdateService.DataUpdateServiceBinder mDataBinder = new DataUpdateService.DataUpdateServiceBinder(
			this);
	private DataUpdateService.AutoUnzipBinder mAutoUnzipBinder = new DataUpdateService.AutoUnzipBinder(
			this);

	//路径
	String mDataBaseDirPath;
	String mMapDataBaseDirPath;
	private String mDownloadDirPath;

	File mDownloadDir;
	private File mDownloadListFile;
	File mDataListFile;

	//下载
	DownloadManager mDownloadManager;
	private DataRemover mDataRemover;
	DataUpdateer mDataUpdateer;

	boolean mIsDataUpdateRunning = false;
	boolean mIsMapRunning = false;
	boolean mIsDownloadBaseData = false;
	boolean mIsRunning = false;
	boolean mIsInBackground = false;
	boolean mIsGettingCityList = false;
	boolean mIsGettedCityList = false;

	ArrayList<IFileDownloadListener> mFileDownloadListener = new ArrayList<IFileDownloadListener>();
	private ArrayList<IAllCompletionListener> mOnAllCompletionListener = new ArrayList<IAllCompletionListener>();
	private ArrayList<IFileRemovedListener> mOnFileRemovedListener = new ArrayList<IFileRemovedListener>();
	ArrayList<IGetDataListListener> mOnGetDataListListener = new ArrayList<IGetDataListListener>();
	ArrayList<IAutoUnzipListener> mAutoUnzipListeners = new ArrayList<IAutoUnzipListener>();
	
	int mSyscode;
	//实例
	public CityList mCityList;
	DataUpdateService.MainHandler mMainHandler = new DataUpdateService.MainHandler(
			this);
	private BroadcastReceiver mDataUpdateReciver;//广播的注册与反注册在此类中
	CustomDialog simpleDialog;
	CustomDialog simpleBaseDialog;
	CustomDialog forceAllDialog;
	CustomDialog forceBaseAllDialog;
	CustomDialog forceBaseAddDialog;
	CustomDialog unzipDialog;
	CustomDialog nomatchDialog;

	String mHttpurl = "";
	String mAssetsPath = "";
	String mNaviDataPath = "";
	private String mMapDataPath = "";
	private String mEngineVersion = "";//Console这个字段--enginev
	String mApkVersion = "";
	private String mImei = "";
	private String mTaiwanDataPath = "";

	int lastType = -1;
	boolean isNeedStartDownloadWhenHaveNet = false;
	boolean isInitService = false;
	private ArrayList<DataItem> nomatchs;

	private BroadcastReceiver mConnectivityReceiver = null;

	// 下载回调转到主线程处理
	private DownloadInterface mDownloadInterface = new DownloadInterface() {
		public void onPrepared(int taskId, int totalSize) {

			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_PREPARED, taskId,
					totalSize).sendToTarget();
		}

		public void onError(int taskId, int errorCode) {

			switch (errorCode) {
			case DownloadInterface.ERROR_SUCCESS:
				//断开服务器导致结束任务
				stopAllDownloadTask();
				break;
			case DownloadInterface.ERROR_UNKNOW_HOST://未知的主机名
			case DownloadInterface.ERROR_CONNECT_EXCEPTION:
			case DownloadInterface.ERROR_SOCKET_EXCEPTION:
			case DownloadInterface.ERROR_NOT_FOUND_HOST://未找到主机的IP地址
				stopAllDownloadTask();
				break;
			case DownloadInterface.ERROR_BROKEN_NET:
			case DownloadInterface.ERROR_IO_EXCEPTION:
				stopAllDownloadTask();
				break;
			case DownloadInterface.ERROR_SPACE_NOT_AVAILABLE://等待任务
				setAllDownlaodTaskToWait();
				break;
			case DownloadInterface.ERROR_SERVER_VISIT://服务器访问失败
				stopAllDownloadTask();
				break;
			case DownloadInterface.ERROR_STREAM_END:
			case DownloadInterface.ERROR_IS_NULL:
				setDownlaodTaskToWait(taskId);
				break;
			case DownloadInterface.ERROR_UNKNOWN:
			default:
				//结束单个任务
				removeDownloadTaskById(taskId);
				stopAllDownloadTask();
				break;
			}

			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_ERROR, taskId,
					errorCode).sendToTarget();
		}

		public void onCompletion(int taskId) {
			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_COMPLETION, taskId, 0)
					.sendToTarget();
		}

		public void onStarted(int taskId) {
			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_STARTED, taskId, 0)
					.sendToTarget();
		}

		public void onStoped(int taskId) {
			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_STOPPED, taskId, 0)
					.sendToTarget();
		}

		public void onProgressUpdate(int taskId, int downloadSize) {

			mMainHandler.obtainMessage(WHAT_ON_DOWNLOAD_PROGRESS_UPDATE,
					taskId, downloadSize).sendToTarget();
			updateDownloadListChangeStatus(taskId, true);
		}
	};

	private DataRemover.OnFileRemovedListener mFileRemovedListener = new DataRemover.OnFileRemovedListener() {
		public void onFileRemoveFaild() {
			mMainHandler.sendEmptyMessage(WHAT_ON_DATA_REMOVE_FAILD);
		}

		public void onFileRemoved(ArrayList<Integer> adcodes) {
			mMainHandler.obtainMessage(WHAT_ON_DATA_REMOVED, adcodes)
					.sendToTarget();
		}
	};
	private DataUpdateer.OnFileUpdateListener mFileUpdateListener = new DataUpdateer.OnFileUpdateListener() {
		public void onFileUpdateError(int errorCode, int rollbackCount) {
			GlobalCity.LOG_I(GlobalCity.TAG, "onFileUpdateError errorcode: "
					+ errorCode);

			switch (errorCode) {
			case -1:
			case -2:
				str = DataUpdateService.this
						.getString(GlobalCity.ERROR_UPDATE_CHECK);
				break;
			case -3:
				str = DataUpdateService.this
						.getString(GlobalCity.ERROR_UPDATE_ROLLBACK_FAIL);
				break;
			case -4:
				str = DataUpdateService.this
						.getString(GlobalCity.ERROR_UPDATE_ROLLBACK_SUCC);
				break;
			case -5:
				str = DataUpdateService.this
						.getString(GlobalCity.ERROR_UPDATE_NO_MATCH);
				break;
			case -6:
				str = DataUpdateService.this
						.getString(GlobalCity.ERROR_UPDATE_NO_MATCH);
				break;
			default:
				str = DataUpdateService.this
						.getString(R.string.dataupdate_error_des);
				break;
			}

			GlobalCity.LOG_I(GlobalCity.TAG, "errorCode = " + errorCode
					+ "rollbackCount = " + rollbackCount);
			Toast.makeText(DataUpdateService.this, str, Toast.LENGTH_LONG)
					.show();
		}

		String str;

		public void onFileUpdateCompletion() {
			mIsDataUpdateRunning = false;
		}
	};


	int mZipId = 0;
	private final int WHAT_ON_DOWNLOAD_PREPARED = 1;
	private final int WHAT_ON_DOWNLOAD_PROGRESS_UPDATE = 2;
	private final int WHAT_ON_DOWNLOAD_COMPLETION = 3;
	private final int WHAT_ON_DOWNLOAD_ERROR = 4;
	private final int WHAT_ON_COMPLETION = 5;
	private final int WHAT_ON_DATA_REMOVED = 6;
	private final int WHAT_ON_DATA_LIST_GETTED = 7;
	private final int WHAT_ON_DOWNLOAD_STARTED = 8;
	private final int WHAT_ON_DOWNLOAD_STOPPED = 9;
	private final int WHAT_ON_DATA_LIST_GETERROR = 10;
	private final int WHAT_ON_DATA_REMOVE_FAILD = 11;
	private final int WHAT_ON_CHECK_UPDATE = 12;
	private final int WHAT_ON_DOWNLOAD_TO_UNZIP = 13;
	private final int WHAT_ON_DOWNLOAD_NOTIFY_ENGINE = 14;
	public static final int BASE_ERRORCODE = 10000;


	public DataUpdateService() {
	}



	final void addAutoUnzipListener(IAutoUnzipListener l) {
		if (l != null)
			mAutoUnzipListeners.add(l);
	}

	// updatetype: 0 全量，1 增量
	final int addDownloadTask(DataItem dataItem) {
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

	private void checkCityInfo(DataItem dataItem, boolean isDataInitComplete) {

		if (isDataInitComplete) {
			dataItem.isDownloaded = isCityDataDownloaded(dataItem.id);
			if (dataItem.isDownloaded)
				dataItem.isUpdate = GlobalCity.isCityUpdate(mNaviDataPath,
						mMapDataPath, dataItem);
		}

		dataItem.isDownloading = isInDownloadingList(dataItem.id);
	}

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

	private boolean checkIsDownloadBaseData(int id) {
		if (id == 6) {
			mIsDownloadBaseData = true;
		}

		return mIsDownloadBaseData;
	}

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

	final void clearDownloadTasks() {
		mDownloadManager.clearTasks();
		updateDownloadListClearStatus();
	}

	final void clearRemoveTasks() {
		mDataRemover.clearTasks();
	}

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

	final void forceStartTaskById(int taskId) {
		setIsRunning(true);
		mDownloadManager.forceStartTaskById(taskId);
	}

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

	final boolean hasTaskToRun() {
		if (getRemoveListSize() > 0 || getDownloadTaskItemListSize() > 0) {
			return true;
		}
		return false;
	}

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

	final boolean isInDownloadingList(int id) {

		for (DownloadItem item : getDownloadTaskItemList()) {
			if (id == item.id) {
				return true;
			}
		}
		return false;
	}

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

	final void notifyDataRemoveFaild() {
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

	private void postDownloadDataList(final String json) {
		if (mIsGettingCityList)
			return;

		mIsGettingCityList = true;

		new Thread(new Runnable() {
			public void run() {

				boolean isSuccess = false;
				try {
					if (GlobalCity.LOG)
						GlobalCity.LOG_I(GlobalCity.TAG,
								"[HTTPService][DataUpdateService] url = "
										+ mHttpurl);
					String str = HttpPostRequest.postString(mHttpurl, json);

					if (GlobalCity.LOG)
						GlobalCity
								.LOG_I(GlobalCity.TAG,
										"[HTTPService][DataUpdateService] result len = "
												+ str.length());
					if (GlobalCity.LOG)
						GlobalCity
								.LOG_I(GlobalCity.TAG,
										"[HTTPService][DataUpdateService] result = "
												+ str);

					if (str != null && str.trim().length() != 0) {
						byte[] datas = str.getBytes();

						if (datas != null) {
							FileUtils.saveDataToFile(datas, mDataListFile);
							isSuccess = true;
						}
					}
				} catch (Exception e) {

					if (GlobalCity.LOG)
						GlobalCity
								.LOG_I(GlobalCity.TAG,
										"[HTTPService][DataUpdateService] exception = "
												+ e);
				}

				if (isSuccess) {
					mMainHandler.sendEmptyMessage(WHAT_ON_DATA_LIST_GETTED);
				} else {
					mMainHandler.sendEmptyMessage(WHAT_ON_DATA_LIST_GETERROR);
				}

				mIsGettingCityList = false;
			}

		}).start();
	}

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

	final void removeCompleteNotification(boolean isStopService) {
		stopForeground(true);
		mNotificationManager.cancel(14124);
		if (isStopService)
			stopService();
	}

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
	private NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private int progressMax;

	private void showTaskNotification(String name, int max, int progress,
			String downloadTime) {

		String title = GlobalCity.getString(getApplicationContext(),
				R.string.dataupdate_download) + name;
		progressMax = max;
		if (mBuilder == null)
			mBuilder = new NotificationCompat.Builder(getApplicationContext());
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setProgress(max <= 0 ? 100 : max, progress, false);
		mBuilder.setContentTitle(title);
		mBuilder.setContentInfo(progress + "%");
		mBuilder.setAutoCancel(true);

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
	final void showUnZipDialog(final int id, final int unzipSize) {
		unzipDialog = new CustomDialog(this, 0, new CustomDialog.DialogCallBack() {

			@Override
			public void onDialogClickEvent(int nButton, int nEvent) {
				switch (nEvent) {
				case CustomDialog.MSGBOX_EVENT_BTN_SURE:
					unzipData(id, unzipSize);
					break;

				case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
				case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
				default:
					break;
				}
			}
		});

		unzipDialog.setTitleName(getString(R.string.dataupdate_dialog_id));
		unzipDialog.setTextContent(getString(R.string.dataupdate_unzip_data_des));
		unzipDialog.setBtnMidText(getString(R.string.isuresure));
		unzipDialog.setCancelable(false);
		unzipDialog.setSignBtnDouble(false);
		unzipDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		unzipDialog.show();
	}

	final void showUpdateDialog(DataUpdateService.UpdateType mUpdateType) {
		switch (mUpdateType) {
		case SIMPLE_UPDATE:
			simpleDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								updateSimpleData();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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
			simpleBaseDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								updateSimpleData();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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
			forceAllDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								forceUpdateAllData();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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
			forceBaseAllDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								forceUpdateBaseAllData();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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
			forceBaseAddDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								forceUpdateBaseAddData();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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
			nomatchDialog = new CustomDialog(this, 0,
					new CustomDialog.DialogCallBack() {

						@Override
						public void onDialogClickEvent(int nButton, int nEvent) {
							switch (nEvent) {
							case CustomDialog.MSGBOX_EVENT_BTN_SURE:
								forceUpdateNoMatch();
								break;

							case CustomDialog.MSGBOX_EVENT_BTN_CANCEL:
							case CustomDialog.MSGBOX_EVENT_BTN_CLOSE:
							default:
								break;
							}
						}
					});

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

	final boolean sortDownloadTaskById(int taskId, int depot) {
		return mDownloadManager.sortTaskById(taskId, depot);
	}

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
		}

		return false;
	}

	final void stopAllDownloadTask() {
		if (GlobalCity.LOG)
			GlobalCity.LOG_I(GlobalCity.TAG, "stopAllDownloadTask");
		setIsRunning(false);
		mDownloadManager.stopAllTask();
	}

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

	final boolean storeDownloadTask() {
		return mDownloadManager.store();
	}

	final void unzipData(int id, int all_unzipsize) {

		if (mZipId != id) {
			new Thread(new UnZipRunner(id, all_unzipsize)).start();
		}
	}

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
	public IBinder onBind(Intent arg0) {
		if (arg0 == null || arg0.getAction() == null)
			return null;

		String action = arg0.getAction();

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

		mConnectivityReceiver = new NetworkChangesReceiver();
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

	public enum UpdateType {
		NO_UPDATE, NO_MATCH, DATA_ERROR, SIMPLE_UPDATE, SIMPLE_BASE_UPDATE, FORCE_UPDATE_ALL, FORCE_UPDATE_BASE_ALL, FORCE_UPDATE_BASE_ADD,
	}

	public static interface IFileDownloadListener {
		public void onError(int taskId, int errorCode);

		public void onCompletion(int taskId);

		public void onPrepared(int taskId, int totalSize);

		public void onProgressUpdate(int taskId, int downloadedSize);

		public void onStarted(int taskId);

		public void onStopped(int taskId);
	}

	public static interface IAllCompletionListener {
		public void onAllCompletion();
	}

	public static interface IFileRemovedListener {
		public void onDataRemoveFaild();

		public void onDataRemoved();
	}

	public static interface IGetDataListListener {
		public void onGetDataListSucess();

		public void onGetDataListError();
	}

	private class DataUpdateServiceBinder extends
			com.autonavi.xmgd.citydata.DataUpdateServiceBinder.Stub {
		DataUpdateService mService;

		public DataUpdateServiceBinder(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void addDownloadTask(DataItem item) throws RemoteException {
			item.isDownloading = true;
			mService.addDownloadTask(item);
			mService.storeDownloadTask();
		}

		@Override
		public void clearDownloadList() throws RemoteException {
			mService.clearDownloadTasks();
		}

		@Override
		public boolean startMultiDownloadTask(List<DataItem> items)
				throws RemoteException {

			if (items == null) {
				return startDownloadTask();
			} else {
				int i = 0;
				for (DataItem item : items) {
					int id = mService.addDownloadTask(item);
					if (id != INVALID_DOWNLOAD_TASK_ID) {
						sortDownloadTaskById(id, i);
						storeDownloadTask();
						i++;
					}
				}
				return startDownloadTask();
			}
		}

		@Override
		public boolean startDownloadTask() throws RemoteException {
			return mService.startDownloadTask();
		}

		@Override
		public void stopAllDownloadTask() throws RemoteException {
			mService.stopAllDownloadTask();
		}

		@Override
		public RemoveItem[] getRemoveTaskList() throws RemoteException {
			RemoveItem[] removeItems = null;

			if (mDataRemover == null) {
				return removeItems;
			}

			removeItems = mDataRemover.getTaskDataItems();
			return removeItems;
		}

		@Override
		public void addRemoveDataTask(List<DataItem> dataItems)
				throws RemoteException {

			for (DataItem dataItem : dataItems) {
				addTaskToRemove(dataItem);
			}
		}

		@Override
		public void clearRemoveList() throws RemoteException {
			clearRemoveTasks();
		}

		@Override
		public boolean startRemoveDataTask() throws RemoteException {
			return mService.startRemoveDataTask();
		}

		@Override
		public void stopRemoveTask() throws RemoteException {
			GlobalCity.LOG_I(GlobalCity.TAG, "stop remove task");
			mService.stopRemoveTask();
			mService.stopService();

		}

		@Override
		public void reqDataList() throws RemoteException {
			mService.reqDataList();
		}

		@Override
		public ArrayList<DataItem> getDataList() throws RemoteException {
			return mService.getDataList();
		}

		@Override
		public int getRemoveListSize() throws RemoteException {
			return mService.getRemoveListSize();
		}

		@Override
		public String getChildMd5(int id) throws RemoteException {
			return mService.getDataItemBasiconId(id).children.get(0).all_md5;
		}

		@Override
		public boolean startDownloadTaskById(int taskId)
				throws RemoteException {
			setIsRunning(true);
			mService.doRealStartTask(taskId);
			return true;
		}

		@Override
		public void forceStartDownloadTaskById(int taskId)
				throws RemoteException {
			mService.forceStartTaskById(taskId);
		}

		@Override
		public void stopDownloadTaskById(int taskId) throws RemoteException {
			if(mDownloadManager.getTaskItem(taskId) != null){
				mService.stopDownloadTaskById(taskId);
			}
		}

		@Override
		public void removeDownloadTaskById(int taskId) throws RemoteException {
			mService.removeDownloadTaskById(taskId);
		}

		@Override
		public void sortDownloadTaskIdOnDepot(int taskId, int depot)
				throws RemoteException {
			mService.sortDownloadTaskById(taskId, depot);
		}

		@Override
		public DownloadItem[] getDownloadTaskItemList() throws RemoteException {
			return mService.getDownloadTaskItemList();
		}

		@Override
		public UpdateType getUpdateType(int no_match, int update_id, int resid)
				throws RemoteException {
			if (mService != null) {
				return mService.getUpdateType(no_match, update_id, resid);
			} else
				return UpdateType.NO_UPDATE;
		}

		@Override
		public void showUpdateDialog(UpdateType updatetype)
				throws RemoteException {
			mService.showUpdateDialog(updatetype);
		}

		@Override
		public void stopService() throws RemoteException {
			mService.stopService();
		}

		@Override
		public boolean hasTaskToRun() throws RemoteException {
			return mService.hasTaskToRun();
		}

		@Override
		public int checkResourceStatus() throws RemoteException {

			if (GlobalCity.isBaseResourceComplete(mNaviDataPath, mAssetsPath)) {
				return 0;
			}

			return 1;
		}

		@Override
		public boolean getIsInBackground() throws RemoteException {
			return mService.getIsInBackground();
		}

		@Override
		public void notifyIsInBackground(boolean isInBackground)
				throws RemoteException {
			mService.setInBackground(isInBackground);
		}

		@Override
		public boolean convert() throws RemoteException {
			boolean isSuccessed = GlobalCity.recover(new File(mMapDataPath
					+ File.separator + "tmp"), mMapDataBaseDirPath);

			if (isSuccessed) {
				refreshAllCityStatus();
			}

			return isSuccessed;
		}

		@Override
		public ArrayList<DataItem> getDownloadedDataList()
				throws RemoteException {
			return mService.getDownloadedDataList();
		}

		@Override
		public int getRemoveState() {
			return mDataRemover.getRemoveState();
		}

		@Override
		public int getUpdateListSize() throws RemoteException {
			ArrayList<DataItem> datas = getUpdateDataList();
			if (datas != null) {
				return datas.size();
			}
			return 0;
		}

		@Override
		public ArrayList<DataItem> getUpdateDataList() throws RemoteException {
			return mService.getUpdateDataList();
		}

		@Override
		public void clearUpdateList() throws RemoteException {
			updateBaseDataStatus(false);
		}

		@Override
		public int getDownloadListSize() throws RemoteException {
			return getDownloadTaskItemListSize();
		}

		@Override
		public DownloadItem[] getAllDownloadTaskList() throws RemoteException {
			return getDownloadTaskItemList();
		}

		@Override
		public void setIsDataUpdateRunning(boolean isRunning)
				throws RemoteException {
			mIsDataUpdateRunning = isRunning;
		}

		@Override
		public void setIsMapRunning(boolean isRunning) throws RemoteException {
			mIsMapRunning = isRunning;
		}

		@Override
		public long getDownloadTaskItemTotalSize(int id) throws RemoteException {
			return getDownloadTaskTotalSize(id);
		}

		@Override
		public long getDownloadTaskItemDownloadedSize(int id)
				throws RemoteException {
			return getDownloadTaskDownloadedSize(id);
		}

		@Override
		public void showUnzipDialog(int id, int totalUnzipSize) {
			DataUpdateService.this.showUnZipDialog(id, totalUnzipSize);
		}

		@Override
		public void setOnFileDownloadListener(IFileDownloadListener l) {
			DataUpdateService.this.setFileDownloadListener(l);
		}

		@Override
		public void removeFileDownloadListener(IFileDownloadListener l) {
			DataUpdateService.this.removeFileDownloadListener(l);
		}

		@Override
		public void setOnAllCompletionListener(IAllCompletionListener l) {
			DataUpdateService.this.setOnAllCompletionListener(l);
		}

		@Override
		public void removeOnAllCompletionListener(IAllCompletionListener l) {
			DataUpdateService.this.removeOnAllCompletionListener(l);
		}

		@Override
		public void setOnFileRemovedListener(IFileRemovedListener l) {
			DataUpdateService.this.setOnFileRemovedListener(l);
		}

		@Override
		public void removeOnFileRemovedListener(IFileRemovedListener l) {
			DataUpdateService.this.removeOnFileRemovedListener(l);
		}

		@Override
		public void setOnGetDataListListener(IGetDataListListener l) {
			DataUpdateService.this.setOnGetDataListListener(l);
		}

		@Override
		public void removeOnGetDataListListener(IGetDataListListener l) {
			DataUpdateService.this.removeOnGetDataListListener(l);
		}

		@Override
		public void setOnAutoUnzipListener(IAutoUnzipListener l) {
			DataUpdateService.this.addAutoUnzipListener(l);
		}

		@Override
		public void removeOnAutoUnzipListener(IAutoUnzipListener l) {
			DataUpdateService.this.removeAutoUnzipListener(l);
		}
		
		@Override
		public int checkFileMD5(int id) throws RemoteException {
			return DataUpdateService.this.checkFileMD5(id);
		}

		@Override
		public void setInBackground(boolean background) {
			DataUpdateService.this.setInBackground(background);

		}

		@Override
		public boolean getInBackground() {
			return DataUpdateService.this.getIsInBackground();
		}
		
		@Override
		public boolean isDownloadTaskStarted(int taskId) throws RemoteException {
			return DataUpdateService.this.isDownloadTaskStarted(taskId);
		}
	}

	private class AutoUnzipBinder extends
			com.autonavi.xmgd.citydata.AutoUnzipBinder.Stub {

		DataUpdateService mService;

		AutoUnzipBinder(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void startAutoUnzip() throws RemoteException {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[AutoUnzipBinder] start AutoUnZip");
		}

		@Override
		public void stopAutoUnzip() throws RemoteException {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[AutoUnzipBinder] stop AutoUnZip");
			mService.stopService();
		}

		@Override
		public void addAutoUnzipListener(IAutoUnzipListener l)
				throws RemoteException {
			DataUpdateService.this.addAutoUnzipListener(l);
		}

		@Override
		public void removeAutoUnzipListener(IAutoUnzipListener l)
				throws RemoteException {
			DataUpdateService.this.removeAutoUnzipListener(l);
		}

		@Override
		public void setBaseDataPaths(String naviDataPath, String assetsPath)
				throws RemoteException {
			mService.mNaviDataPath = naviDataPath;
			mService.mAssetsPath = assetsPath;
		}
	}

	private class UnZipRunner implements Runnable {
		private final int mId;
		private final int mUnzipSize;

		UnZipRunner(int id, int unzipSize) {
			mId = id;
			mUnzipSize = unzipSize;
		}

		public void run() {
			// 记录当前解压的任务，避免重复启动
			mZipId = mId;
			GlobalCity.LOG_I(GlobalCity.TAG, "[UnZipRunner] id = " + mId
					+ " unzipSize = " + mUnzipSize);
			forceStartTaskById(mId);
		}
	}

	public class DataUpdateReceiver extends BroadcastReceiver {
		DataUpdateService mService;
		boolean isFirst = true;

		public DataUpdateReceiver(DataUpdateService service) {
			mService = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (!isFirst) {
				GlobalCity
						.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] onReceive  ---ACTION_CHECK_DATAUPDATE ignore");
				return;
			}
			isFirst = false;
			GlobalCity
					.LOG_I(GlobalCity.TAG,
							"[DataUpdateService] onReceive  ---ACTION_CHECK_DATAUPDATE");
			if (action.equals("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE")) {
				mService.mIsDataUpdateRunning = true;
			} else if (action
					.equals("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE")) {
				mService.mIsDataUpdateRunning = false;
			}
		}
	}

	private class NetworkChangesReceiver extends BroadcastReceiver {
		NetworkInfo info;

		@Override
		public void onReceive(Context context, Intent intent) {
			GlobalCity.LOG_I(GlobalCity.TAG,
					"[DataUpdateService] NetworkChangesReceiver onReceive");
			String action = intent.getAction();

			if (action
					.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (manager != null) {
					info = manager.getActiveNetworkInfo();
					if (info != null
							&& info.getState() == NetworkInfo.State.CONNECTED) {

						if (info.getType() != lastType)
							GlobalCity.LOG_I(GlobalCity.TAG,
									"[DataUpdateService] NetWork is connected"
											+ " networkInfo1 = "
											+ info.getType() + "  lastType = "
											+ lastType);
					} else {
						GlobalCity.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] NetWork is disconnected "
										+ manager.getActiveNetworkInfo());
						GlobalCity.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] NetWork is disconnected");
					}
					if (info != null)
						lastType = info.getType();
				}
			} else {
				GlobalCity
						.LOG_I(GlobalCity.TAG,
								"[DataUpdateService] NewworkChangesReceiver unknown action ");
			}
		}
	}

	private class MainHandler extends Handler {
		WeakReference<DataUpdateService> mService;

		MainHandler(DataUpdateService service) {
			mService = new WeakReference<DataUpdateService>(service);
		}

		@SuppressWarnings("unchecked")
		public void handleMessage(Message message) {
			DataUpdateService service = mService.get();
			if (service == null)
				return;
			Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
			switch (message.what) {
			case WHAT_ON_DATA_LIST_GETTED:
				service.mIsGettedCityList = true;
				service.refreshAllCityStatus();
				if (service.mOnGetDataListListener != null
						&& service.mOnGetDataListListener.size() > 0) {
					Iterator<IGetDataListListener> itr = service.mOnGetDataListListener
							.iterator();
					while (itr.hasNext()) {
						IGetDataListListener l = (IGetDataListListener) itr
								.next();
						l.onGetDataListSucess();
					}
				}
				break;

			case WHAT_ON_DATA_LIST_GETERROR:
				if (service.mOnGetDataListListener != null
						&& service.mOnGetDataListListener.size() > 0) {
					Iterator<IGetDataListListener> itr = service.mOnGetDataListListener
							.iterator();
					while (itr.hasNext()) {
						IGetDataListListener l = (IGetDataListListener) itr
								.next();
						l.onGetDataListError();
					}
				}
				break;

			case WHAT_ON_DOWNLOAD_PREPARED:
				service.notifyDownloadPrepared(message.arg1, message.arg2);
				break;

			case WHAT_ON_DOWNLOAD_PROGRESS_UPDATE:

				service.notifyDownloadProgressUpdate(message.arg1, message.arg2);
				break;

			case WHAT_ON_DOWNLOAD_COMPLETION:
				service.notifyDownloadCompletion(message.arg1);
				break;

			case WHAT_ON_DOWNLOAD_ERROR:
				service.notifyDownloadError(message.arg1, message.arg2);
				break;

			case WHAT_ON_DOWNLOAD_NOTIFY_ENGINE:
				break;

			case WHAT_ON_DOWNLOAD_STARTED:
				service.notifyDownloadStarted(message.arg1);
				break;

			case WHAT_ON_DOWNLOAD_STOPPED:
				service.notifyDownloadStopped(message.arg1);
				break;

			case WHAT_ON_COMPLETION:
				service.notifyAllCompletion();
				break;

			case WHAT_ON_DATA_REMOVE_FAILD:
				service.notifyDataRemoveFaild();
				break;

			case WHAT_ON_DATA_REMOVED:
				service.notifyDataRemoved((ArrayList<Integer>) message.obj);
				break;

			case WHAT_ON_CHECK_UPDATE:
				service.updateBaseDataStatus(true);

				break;

			case WHAT_ON_DOWNLOAD_TO_UNZIP:
				service.showUnZipDialog(message.arg1, message.arg2);
				break;
			}
		}
	}
}
