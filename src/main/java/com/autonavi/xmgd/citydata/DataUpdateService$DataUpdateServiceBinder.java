package com.autonavi.xmgd.citydata;

import android.os.Binder;

import java.util.ArrayList;

/**
 * Local binder: a client must be in the same process to cast to this class. Every method forwards
 * straight to the service on the caller's thread, with no locking of its own.
 */
class DataUpdateService$DataUpdateServiceBinder extends Binder {
	final DataUpdateService mService;

	DataUpdateService$DataUpdateServiceBinder(DataUpdateService service) {
		mService = service;
	}

	public int addDownloadTask(DataItem dataItem) {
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
		return mService.reDownloadTask(id);
	}

	public DownloadItem removeDownloadTaskById(int id) {
		return mService.removeDownloadTaskById(id);
	}

	/**
	 * Each remove...Listener pairs with the matching set...Listener below. Pass the same instance
	 * that was registered.
	 */
	public void removeFileDownloadListener(DataUpdateService$IFileDownloadListener l) {
		mService.removeFileDownloadListener(l);
	}

	public void removeOnAllCompletionListener(DataUpdateService$IAllCompletionListener l) {
		mService.removeOnAllCompletionListener(l);
	}

	public void removeOnFileRemovedListener(DataUpdateService$IFileRemovedListener l) {
		mService.removeOnFileRemovedListener(l);
	}

	public void removeOnGetDataListListener(DataUpdateService$IGetDataListListener l) {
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

	public void setFileDownloadListener(DataUpdateService$IFileDownloadListener l) {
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

	public void setOnAllCompletionListener(DataUpdateService$IAllCompletionListener l) {
		mService.setOnAllCompletionListener(l);
	}

	public void setOnFileRemovedListener(DataUpdateService$IFileRemovedListener l) {
		mService.setOnFileRemovedListener(l);
	}

	public void setOnGetDataListListener(DataUpdateService$IGetDataListListener l) {
		mService.setOnGetDataListListener(l);
	}

	public boolean sortDownloadTaskById(int id, int index) {
		return mService.sortDownloadTaskById(id, index);
	}
	
	public boolean startDownloadTask() {
		return mService.startDownloadTask();
	}
	
	public boolean startRemoveDataTask() {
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
