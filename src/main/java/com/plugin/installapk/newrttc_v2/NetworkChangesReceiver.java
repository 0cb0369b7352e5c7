/*
 * Reacts to network changes only while NewRttcInstance is in auto-report mode and has a location
 * service.
 */
package com.plugin.installapk.newrttc_v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.utility.Tool;

/**
 * 网络状态变化：自动播报状态下，网络恢复时重新开始定位，断网时停止定位
 */
class NetworkChangesReceiver extends BroadcastReceiver
{
	final NewRttcInstance owner;

	NetworkChangesReceiver(NewRttcInstance owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Outside auto mode, or before the location service exists, the change is ignored.
		if (!owner.isAutoState || owner.mLocationService == null)
		{
			return;
		}
		// Checks availability with the owner's stored context rather than the receiver's.
		if (Tool.isNetworkAvailable(owner.mContext))
		{
			owner.autoGetRealTrafficContent();
		}
		else
		{
			// When the network is lost, location updates stop until it returns and the request is
			// made again.
			owner.mLocationService.removeLocationManage();
		}
	}
}
