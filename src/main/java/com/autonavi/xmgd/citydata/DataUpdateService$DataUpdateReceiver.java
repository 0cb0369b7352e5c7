package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks whether the map and data-update screens are open, from broadcasts. Action names are
 * compared ignoring case.
 */
class DataUpdateService$DataUpdateReceiver extends BroadcastReceiver {
	final DataUpdateService mService;

	DataUpdateService$DataUpdateReceiver(DataUpdateService service) {
		mService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent with no action is ignored.
		if (intent != null) {
			if (intent.getAction() != null) {
				String action = intent.getAction();
				GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateServiceReciver action = " + action);
				if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_ENTER_MAP")) {
					mService.mIsMapRunning = true;
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP")) {
					// Leaving either screen clears its own flag and then calls stopService.
					mService.mIsMapRunning = false;
					GlobalCity.LOG_I(GlobalCity.TAG, "mIsMapRunning : " + mService.mIsMapRunning);
					mService.stopService();
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.ENTER_DATAUPDATE")) {
					mService.mIsDataUpdateRunning = true;
				} else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.EXIT_DATAUPDATE")) {
					mService.mIsDataUpdateRunning = false;
					mService.stopService();
				} else if(action.equalsIgnoreCase("com.autonavi.xmgd.citydata.SERVICE_RESTART_DATAUPDATE_SERVICE")) {//service中数据标记清0,下载状态暂停；
					// Resets all three state flags and the running state, then stops downloads,
					// without calling stopService.
					mService.mIsDataUpdateRunning = false;
					mService.mIsInBackground = false;
					mService.mIsMapRunning = false;
					mService.setIsRunning(false);
					mService.stopAllDownloadTask();
			    } else if (action.equalsIgnoreCase("com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE")) {
					// A check broadcast starts a new data list request.
					mService.reqDataList();
				}
			}
		}
	}
}
