package com.autonavi.xmgd.jni70;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.service.control.NaviBinder;

/**
 * Connection to NaviService for MainActivity: keeps the binder, starts the engine and shows the
 * versions, or a toast when the engine does not start.
 */
class NaviServiceConnection implements ServiceConnection {
	private MainActivity activity;

	NaviServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.naviService = (NaviBinder) service;
		activity.bound = true;
		GStatus status = activity.naviService.initEngine();
		if (status == GStatus.GD_ERR_OK) {
			activity.showVersionInfo();
		} else {
			activity.showToast("引擎初始化失败: " + status);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.bound = false;
		activity.naviService = null;
	}
}
