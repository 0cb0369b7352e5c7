/*
 * Starts the AR activity when the plugin's AR start broadcast arrives; any other action is
 * ignored.
 */
package com.plugin.installapk.ar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 地图切换到AR模式时(com.autonavi.xmgd.plugin.action.ar.start)打开实景导航
 */
public class ARStartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.autonavi.xmgd.plugin.action.ar.start".equals(intent.getAction())) {
			Intent ar = new Intent(context, AR.class);
			// The receiver's context is not an Activity, so starting an activity from it needs a
			// new task.
			ar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ar);
		}
	}
}
