/*
 * Removes downloaded city data. Callers queue adcodes with addTask, set a listener, then call
 * start; when a NaviLogic instance exists, the route-calculation lock is taken first. The city
 * databases are deleted on a new thread. Then, on the Handler's thread, each adcode is broadcast,
 * the listener is told, the queue is cleared and the lock released. mIsRunning keeps start from
 * running twice until stop. deleteResData is a separate static helper that deletes resource files
 * under a root path.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xm.util.Locker.OnLockListener;
import com.autonavi.xm.util.Locker.OnUnLockListener;
import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;
import java.util.ArrayList;

public class DataRemover{
	
	private Context context;
	ArrayList<Integer>mFileList;
	private boolean mIsRunning = false;
	/**
	 * Bound to the Looper of the thread that builds this object, which must have one; completion
	 * callbacks run there.
	 */
	Handler handler = new Handler();
	Locker.OnUnLockListener mOnUnLocker = new LockerOnUnLocker();
	private OnFileRemovedListener mOnFileDeletedListener;

	/**
	 * Paths relative to the root passed to deleteResData.
	 */
	static final String[] DELETE_RESOURCE_FILES = {"navi", "data/download", "data/chn/overall", "data/overall",
		"GNaviData/GconfigUser.dat"};
	static final String	GNAVIDATA_FILE = "GNaviData/GconfigUser.dat";
	
	/*
	 * 删除路径
	 */
	String naviPath;
	String dataPath;
	
	/*
	 * 需要删除的文件列表
	 */
	ArrayList<String> deleteList;
	
	public DataRemover(Context context, String naviPath, String dataPath) {
		this.context = context;
		this.naviPath = naviPath;
		this.dataPath = dataPath;
		
		if(mFileList == null){
			mFileList = new ArrayList<Integer>();
		}
	}
	
	static public void deleteResData(String path, boolean onlyDeleteUserDat){
		
		ArrayList<String> files = new ArrayList<String>();
		if(onlyDeleteUserDat)
		{
			// path is joined without a separator, so it must end with one; for example,
			// "/sdcard/x/" gives "/sdcard/x/navi".
			files.add(path + GNAVIDATA_FILE);
		}
		else
		{
			for(String file: DELETE_RESOURCE_FILES )
			{
				files.add(path + file);
			}
		}
		
		if(files.size() > 0){
			for(String file : files){
				File f = new File(file);
				if(f.exists()){
					
					// Renames to the same path plus a millisecond timestamp before deleting, so
					// the original name is gone in one step. If the rename fails, the original is
					// deleted where it is.
					File newdir = new File(f.getAbsolutePath() + System.currentTimeMillis());
					if( f.renameTo(newdir) )
						FileUtils.deleteDir(newdir);
					else
						FileUtils.deleteDir(f);
				}
			}
		}
	}
		
	final void doDelete(){
		// 根据城市列表删除数据
		if(mFileList != null && mFileList.size() > 0){
			ArrayList<Integer> list;
			synchronized (mFileList) {
				// Copies under the lock so the slow database deletes run without holding it.
				list = new ArrayList<Integer>(mFileList);
			}
			for(Integer adcode: list){
				// The base-resource id is skipped, so only area codes reach the database calls.
				if(adcode != DataItem.DATA_ID_BASE_RESOURCES)
				{
					GlobalCity.deleteCityDB(adcode, GDbType.eDB_TYPE_ALL);
					GlobalCity.locDeleteCityDB(adcode, GDbType.eDB_TYPE_ALL);
				}
			}
		}
	}

	/*
	 * 删除完毕之后通知
	 */
	final void notifyDelCityToMap(int adminCode){
		if( GlobalCity.LOG ){
			GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] notifyDelCityToMap:" + adminCode );
		}
		
		Intent intent = new Intent( DataUpdateAction.BROADCAST_DEL_CITY );
		intent.putExtra("adminCode", adminCode);
		// Limits delivery of the broadcast to one named package.
		intent.setPackage("com.autonavi.xmgd.navigator.tob");

		context.sendBroadcast( intent );
	}
	
	final void notifyFileDeleted(ArrayList<Integer> fileList){
		if( mOnFileDeletedListener != null )
			mOnFileDeletedListener.onDataRemoved( fileList );
		
		this.stop();
	}
	
	/**
	 * 删除失败
	 */
	private void notifyFileDeletedFaild(){
		if( mOnFileDeletedListener != null )
			mOnFileDeletedListener.onDataRemoveFaild();
		
		this.stop();
	}
	
	/**
	 * 开始删除 ,如果失败，回调失败函数，如果成功，回调notifyFileDeleted
	 */
	final void realDeleteDataFile(){
		// An empty queue reports failure instead of starting a thread.
		if( mFileList != null && mFileList.size() > 0 ){
			new Thread(new Runnable() {
				@Override
				public void run() {
					doDelete();
					// Posting moves the broadcasts and the listener call onto the Handler's
					// thread.
					handler.post( new Runnable() {
						@Override
						public void run() {
							for( int adcode:mFileList )
								notifyDelCityToMap( adcode );
							notifyFileDeleted( mFileList );
							// 引擎运行时删除前上了算路锁，删除完毕解锁
							if( NaviLogic.shareInstance() != null && Locker.shareInstance() != null )
								Locker.shareInstance().unlock(LockType.LOCK_CALCULATE_ROUTE, mOnUnLocker);
						}
					});
				}
			}).start();
		}
		else
		{
			this.notifyFileDeletedFaild();
		}
	}
	
	void addTask(int adcode){
		if(mFileList != null){
			synchronized (mFileList) {
				// Duplicates are ignored, so each adcode is deleted and broadcast once per run.
				if(!contains(adcode)){
					mFileList.add(adcode);
				}
			}
		}
	}
	
	void clearTasks(){
		if(mFileList != null){
			this.stop();
			
			synchronized(mFileList) {
				mFileList.clear();
			}
		}
	}
	
	boolean contains(int adcode){
		boolean contains = false;
		if(mFileList == null){
			contains = false;
		}else{
			synchronized (mFileList) {
				contains = mFileList.contains(adcode);
			}
		}
		return contains;
	}	
	
	/**
	 * 删除引擎中数据
	 */
	public void deleteCityFromEngine(){
		if( mFileList != null && mFileList.size() > 0 ){
			// Without an engine instance no lock is needed and deletion starts at once. With an
			// engine but no Locker, the call fails.
			if( NaviLogic.shareInstance() == null )
				realDeleteDataFile();	
			else
			{
				Locker locker = Locker.shareInstance();
				if(locker == null){
					notifyFileDeletedFaild();
				}else{
					locker.lock(Locker.LockType.LOCK_CALCULATE_ROUTE, "removeDataFromEngine", new Locker.OnLockListener() {
						
						@Override
						public void onLock(LockType type, boolean lockSuccess) {
							// A refused lock reports failure, which also clears the queue through
							// stop.
							if(lockSuccess){
								realDeleteDataFile();
							}else{
								notifyFileDeletedFaild();
							}
						}
					});
				}
			}
		}
		else
			notifyFileDeletedFaild();
	}
	
	int getTaskListSize(){
		int size = 0;
		if(mFileList == null){
			size = 0;
		}else{
			synchronized (mFileList) {
				size = mFileList.size();
			}
		}
		return size;
	}
	
	void setOnFileDeletedListener(OnFileRemovedListener listener){
		mOnFileDeletedListener = listener;
	}

	void start(){
		// A second start while a run is in progress does nothing; stop, reached through either
		// notify method, resets the flag.
		if(!mIsRunning){
			mIsRunning = true;
			deleteCityFromEngine();
		}
		
	}
	
	void stop() {
		if(mFileList != null){
			mIsRunning = false;
			synchronized (mFileList) {
				mFileList.clear();
			}
		}
	}

	/**
	 * 删除结果监听
	 */
	public interface OnFileRemovedListener {
		void onDataRemoveFaild();

		/** @param adcodes 删除的城市 */
		void onDataRemoved(ArrayList<Integer> adcodes);
	}

	/**
	 * 算路锁解锁回调
	 */
	static class LockerOnUnLocker implements Locker.OnUnLockListener {
		@Override
		public void onUnLock(LockType type) {
			GlobalCity.LOG_I(GlobalCity.TAG, "[DataRemover] unlock " + type);
		}
	}
}
