/*
 * Keeps one boolean flag per LockType and changes it only inside runnables posted to a main-looper
 * Handler. Lock and unlock requests from any thread are therefore applied one at a time, in
 * posting order, and their listeners run on the main thread. isLock reads the map directly, so it
 * does not see requests still waiting in the queue. getInstance creates the shared instance
 * lazily, shareInstance returns it or null, and destroyInstance drops pending requests before
 * clearing it.
 */
package com.autonavi.xm.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁工具
 * 
 */
public class Locker {
	/**
	 * Set by getInstance and cleared by destroyInstance; shareInstance returns null until
	 * getInstance has run.
	 */
	private static Locker instance;

	/** 用于在UI线程去回调listener **/
	private Handler mMainHandler;

	/** LockType以及对应的锁标志 **/
	Map<LockType, Boolean> mLockInfo;

	/**
	 * Each constant keys its own entry in mLockInfo, so the two locks are independent.
	 */
	public enum LockType {
		/** 引擎在更新地图数据 **/
		LOCK_UPDATA_MAP_DATAS,
		/** 引擎在算路 **/
		LOCK_CALCULATE_ROUTE
	}

	/**
	 * 上锁结果监听
	 * 
	 */
	public interface OnLockListener {
		/**
		 * @param type
		 *            上锁类别
		 * @param result
		 *            上锁结果，true:上锁成功,false:上锁失败
		 */
		void onLock(LockType type, boolean result);
	}

	/**
	 * 解锁结果监听
	 * 
	 */
	public interface OnUnLockListener {
		/**
		 * @param type
		 *            解锁类别
		 */
		void onUnLock(LockType type);
	}

	public Locker() {
		// Every read-modify-write of a flag runs on this main-thread handler, which serializes
		// competing lock requests.
		mMainHandler = new Handler(Looper.getMainLooper());
		mLockInfo = new HashMap<LockType, Boolean>();
	}

	/**
	 * 获取本实例类对象
	 * 
	 * @return 返回本类对象
	 */
	public static Locker getInstance() {
		if (null == instance) {
			instance = new Locker();
		}
		return instance;
	}

	/**
	 * 共享对象
	 * 
	 * @return Locker 返回本类实例化后的对象
	 */
	public static Locker shareInstance() {
		return instance;
	}

	/**
	 * 销毁接口
	 */
	public static void destroyInstance() {
		Locker locker = shareInstance();
		if (null != locker) {
			if (null != locker.mMainHandler) {
				// A null token removes every pending runnable, so queued lock and unlock requests
				// never run and their listeners are never called.
				locker.mMainHandler.removeCallbacksAndMessages(null);
			}
		}
		instance = null;
	}

	/**
	 * 检查对应LockType是否处于锁定状态，并非同步函数
	 * 
	 * @param type
	 *            需要检查的LockType
	 * @return 如果未找到对应的type，或不处于锁定状态返回false
	 */
	public boolean isLock(LockType type) {
		Boolean isLock = mLockInfo.get(type);
		// A type that has never been locked has no map entry and counts as unlocked.
		if (null == isLock) {
			isLock = false;
		}

		return isLock;
	}

	/**
	 * 上锁，并非同步函数
	 * 
	 * @param type
	 *            需要改变锁标志的type
	 * @param listener
	 *            执行结果回调
	 * @param callerName
	 *          上锁者的类名
	 */
	public void lock(final LockType type, final String callerName, final OnLockListener listener) {
		// A null type is ignored: nothing is posted and the listener is not called.
		if (null != type) {
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					Boolean isLock = mLockInfo.get(type);
					if (null == isLock) {
						isLock = false;
					}
					Logger.LOG_D("[Locker] lock " + "callerName:" + callerName + "," + "isLock result = " + (isLock ? "fail" : "success"));
					// The lock is not reentrant. If A locks and B locks before any unlock runs, A
					// gets true and B gets false, even when both calls come from the same caller.
					if (isLock) {
						// 已经被其他锁上锁
						if (null != listener) {
							listener.onLock(type, false);
						}
					} else {
						// 未上锁
						mLockInfo.put(type, true);
						if (null != listener) {
							listener.onLock(type, true);
						}
					}
				}
			});
		}
	}

	/**
	 * 解锁
	 * 
	 * @param type
	 *            需要改变锁标志的type
	 * @param listener
	 *            执行结果回调
	 */
	public void unlock(final LockType type, final OnUnLockListener listener) {
		if (null != type) {
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					Boolean isLock = mLockInfo.get(type);
					isLock = (null == isLock ? false : isLock);
					// Unlocking a type that is not locked changes nothing and skips the listener.
					// Who locked it is not checked.
					if (isLock) {
						// 获得锁，则需要解锁
						mLockInfo.put(type, false);
						if (null != listener) {

							listener.onUnLock(type);
						}
					}
				}
			});
		}
	}
}
