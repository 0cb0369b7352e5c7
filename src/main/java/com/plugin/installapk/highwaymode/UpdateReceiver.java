/*
 * Routes the host's highway-mode broadcasts to the HighWayMode activity that registered this
 * receiver.
 */
package com.plugin.installapk.highwaymode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收主程序的高速模式更新与结束广播
 */
class UpdateReceiver extends BroadcastReceiver {
	/**
	 * The activity this receiver updates and closes.
	 */
	final HighWayMode activity;

	UpdateReceiver(HighWayMode activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.autonavi.xmgd.plugin.action.highwaymode.updateview".equals(action)) {
			// An update broadcast that carries no extras is ignored.
			if (intent.getExtras() != null) {
				activity.updateInfo(intent.getExtras());
			}
		} else if ("com.autonavi.xmgd.plugin.action.highwaymode.finish".equals(action)) {
			activity.finish();
		}
	}
}
