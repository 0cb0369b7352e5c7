package com.autonavi.xmgd.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.service.control.FordLinkService;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

/**
 * The navigation service. Bound with ACTION_BIND_START it hands out the NaviBinder that starts the
 * engine; bound with the car-sync interface name it hands out FordLinkService, the binder the
 * car-sync plugin talks to.
 */
public class NaviService extends Service {
	private NaviBinder naviBinder;
	private FordLinkService fordLinkService;

	@Override
	public void onCreate() {
		super.onCreate();
		// The car-sync plugin may start the service before any screen has set the context.
		Tool.getTool().setApplicationContext(getApplicationContext());
		naviBinder = new NaviBinder(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Started so that it outlives the screens that bind it; stopService ends it.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (Tool.LOG) {
			Tool.LOG_D("autonavi70_hmi", "[NaviService] onBind action:" + action);
		}
		if (IFordSyncPluginRequest.class.getName().equals(action)) {
			// Created on the first car-sync bind, once the engine (and RouteManager) is up, so its
			// route listeners can register.
			if (fordLinkService == null) {
				fordLinkService = new FordLinkService(getApplication());
			}
			return fordLinkService;
		}
		return naviBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (fordLinkService != null && IFordSyncPluginRequest.class.getName().equals(action)) {
			fordLinkService.detach();
			fordLinkService = null;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		if (fordLinkService != null) {
			fordLinkService.notifyNavigatorExit();
			fordLinkService.detach();
			fordLinkService = null;
		}
		super.onDestroy();
	}
}
