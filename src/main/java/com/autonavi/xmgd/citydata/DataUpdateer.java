/*
 * Swaps a city's data folder for the freshly extracted "_new" folder while the engine's city
 * databases are put in update mode, then reports the result to one listener. updateCityToEngine
 * runs the swap directly when NaviLogic has no shared instance, and otherwise inside the
 * route-calculation lock, which it releases before cleanup. doUpdate records the displaced folder
 * in mOldPath and the code in dataId. realDeleteFile then deletes that folder on a background
 * thread and posts completion back through the handler. mUpdateFailed, mOldPath and dataId carry
 * state between these steps, so doUpdate must run before realDeleteFile.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Locker;
import com.autonavi.xm.util.Locker.LockType;
import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;

public class DataUpdateer {
	private Context context;
	String mOldPath;
	int dataId;
	/**
	 * Bound to the looper of the thread that constructs this object, so completion after deletion
	 * is delivered on that thread.
	 */
	Handler handler = new Handler();
	Locker.OnUnLockListener mOnUnLocker = new LockerOnUnLocker(this);
	private OnFileUpdateListener mOnFileUpdateListener;
	private boolean mUpdateFailed;

	public DataUpdateer(Context context) {
		this.context = context;
	}

	final void doUpdate(int adminCode, String filePath, String name) {
		boolean notifyMap = false;
		mUpdateFailed = false;
		// Both prepare calls run before either status is checked. If one fails, no folder is
		// touched and neither finish call is made.
		GStatus baseUpdateStatus = GlobalCity.prepareUpdateCityDB(adminCode,
				GDbType.eDB_TYPE_ALL);
		GStatus incUpdateStatus = GlobalCity.locPrepareUpdateCityDB(adminCode,
				GDbType.eDB_TYPE_ALL);
		if (baseUpdateStatus != GStatus.GD_ERR_OK || incUpdateStatus != GStatus.GD_ERR_OK) {
			mUpdateFailed = true;
			notifyFileUpdatedFaild(adminCode);
			return;
		}
		// name must end with one separator character. For example, filePath "/sd/data/" and name
		// "beijing/" give "/sd/data/beijing", "/sd/data/beijing_old" and "/sd/data/beijing_new".
		String rname = name.substring(0, name.length() - 1);
		String temp = filePath + rname;
		String temp_old = filePath + rname + "_old";
		String temp_new = filePath + rname + "_new";
		dataId = adminCode;
		File f = new File(temp);
		File f_old = new File(temp_old);
		boolean renamed = true;
		if (f.exists()) {
			// A leftover old folder of an interrupted update would make the rename fail.
			if (f_old.exists()) {
				FileUtils.deleteDir(f_old);
			}
			renamed = f.renameTo(f_old);
			mOldPath = temp_old;
		} else {
			// With no live folder the city is new to the device, so a successful swap ends with an
			// add-city broadcast.
			notifyMap = true;
		}
		File f_new = new File(temp_new);
		File f_ = new File(temp);
		// If no "_new" folder exists, renamed stays true and the update counts as successful with
		// the folders unchanged.
		if (renamed && f_new.exists() && !f_new.renameTo(f_)) {
			renamed = false;
			if (!notifyMap) {
				// Moves the old folder back so the live path is restored after a failed swap.
				f_old.renameTo(f_);
			}
		}
		// Runs whether or not the swap succeeded, once both prepare calls have succeeded.
		GlobalCity.updateCityDBFinished(adminCode, GDbType.eDB_TYPE_ALL);
		GlobalCity.locUpdateCityDBFinished(adminCode, GDbType.eDB_TYPE_ALL);
		if (!renamed) {
			mUpdateFailed = true;
			notifyFileUpdatedFaild(adminCode);
			return;
		}
		if (notifyMap) {
			notifyAddCityToMap(adminCode);
		}
	}
	
	private void notifyAddCityToMap(int adminCode) {
		if (GlobalCity.LOG) {
			GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdeer] notifyAddCityToMap:" + adminCode);
		}
		Intent intent = new Intent("com.autonavi.xmgd.citydata.ADD_CITY");
		intent.putExtra("adminCode", adminCode);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		context.sendBroadcast(intent);
	}

	final void notifyFileUpdated(int adminCode) {
		if (mOnFileUpdateListener != null) {
			mOnFileUpdateListener.onDataUpdated(adminCode);
			// mOldPath and dataId are reset only when a listener is set.
			mOldPath = null;
			dataId = 0;
		}
	}
	
	private void notifyFileUpdatedFaild(int adminCode) {
		if (mOnFileUpdateListener != null) {
			mOnFileUpdateListener.onDataUpdateFaild(adminCode);
			mOldPath = null;
			dataId = 0;
		}
	}

	final void realDeleteFile() {
		// With no old folder or no id, completion is reported at once. Otherwise the old folder is
		// handled on a new thread. After a failed update nothing more is reported.
		if (mUpdateFailed) {
			return;
		}
		// A new city leaves mOldPath null, so it takes this immediate branch.
		if (mOldPath == null || mOldPath.length() <= 0 || dataId == 0) {
			notifyFileUpdated(dataId);
		} else {
			new Thread(new OldFileDeleter(this)).start();
		}
	}

	void setOnFileUpdateListener(OnFileUpdateListener listener) {
		mOnFileUpdateListener = listener;
	}

	public void updateCityToEngine(final int adminCode, final String filePath, final String name) {
		// If NaviLogic has an instance but no Locker instance exists, neither the update nor any
		// callback happens.
		if (NaviLogic.shareInstance() == null) {
			doUpdate(adminCode, filePath, name);
			realDeleteFile();
		} else {
			Locker locker = Locker.shareInstance();
			if (locker != null) {
				locker.lock(LockType.LOCK_CALCULATE_ROUTE,
						"updateCityToEngine", new LockedUpdate(this,adminCode,filePath,name));
			}
		}
	}
	/**
	 * 城市数据写入引擎的结果监听
	 */
	public interface OnFileUpdateListener {
		void onDataUpdated(int adminCode);

		void onDataUpdateFaild(int adminCode);
	}

	/**
	 * 算路锁解锁回调
	 */
	static class LockerOnUnLocker implements Locker.OnUnLockListener {
		final DataUpdateer updateer;

		LockerOnUnLocker(DataUpdateer updateer) {
			this.updateer = updateer;
		}

		@Override
		public void onUnLock(LockType type) {
			// Only logs; it carries no follow-up work.
			GlobalCity.LOG_I(GlobalCity.TAG, "[DataUpdateer] unlock " + type + " city " + updateer.dataId);
		}
	}

	/**
	 * 取得算路锁后更新，更新完解锁
	 */
	static class LockedUpdate implements Locker.OnLockListener {
		final DataUpdateer updateer;
		final int adminCode;
		final String filePath;
		final String name;

		LockedUpdate(DataUpdateer updateer, int adminCode, String filePath, String name) {
			this.updateer = updateer;
			this.adminCode = adminCode;
			this.filePath = filePath;
			this.name = name;
		}

		@Override
		public void onLock(LockType type, boolean result) {
			if (result) {
				updateer.doUpdate(adminCode, filePath, name);
				// The lock is released before realDeleteFile, so deleting the old folder does not
				// hold up route calculation.
				Locker.shareInstance().unlock(type, updateer.mOnUnLocker);
				updateer.realDeleteFile();
			} else {
				// A refused lock reports failure without touching any folder.
				updateer.notifyFileUpdatedFaild(adminCode);
			}
		}
	}

	/**
	 * 删除被替换下来的旧数据目录，在handler线程通知完成
	 */
	static class OldFileDeleter implements Runnable {
		final DataUpdateer updateer;

		OldFileDeleter(DataUpdateer updateer) {
			this.updateer = updateer;
		}

		@Override
		public void run() {
			// Deletion runs on the worker thread, and the listener is then called on the handler's
			// thread.
			FileUtils.deleteDir(new File(updateer.mOldPath));
			updateer.handler.post(new Runnable() {
				@Override
				public void run() {
					updateer.notifyFileUpdated(updateer.dataId);
				}
			});
		}
	}
}
