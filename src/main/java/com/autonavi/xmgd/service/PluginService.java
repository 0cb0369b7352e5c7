package com.autonavi.xmgd.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service that keeps the process alive for the plugins while it runs; the map's exit ends it
 * through shareInstance().release().
 */
public class PluginService extends Service {
	private static PluginService instance = null;

	private final IBinder binder = new Binder();

	/**
	 * The running service, or null when it is not running.
	 */
	public static PluginService shareInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Stops the service; shareInstance returns null from now on.
	 */
	public void release() {
		instance = null;
		stopSelf();
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
