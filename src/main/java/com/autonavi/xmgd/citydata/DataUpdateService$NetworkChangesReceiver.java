package com.autonavi.xmgd.citydata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class DataUpdateService$NetworkChangesReceiver extends BroadcastReceiver {
	final DataUpdateService mService;

	DataUpdateService$NetworkChangesReceiver(DataUpdateService service) {
		mService = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService onReceive");
		// Network changes are acted on only while the service is in background mode.
		if (mService.mIsInBackground) {
			ConnectivityManager manager = (ConnectivityManager) mService.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();

			if (info == null) {
				GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  没有网络");
				if (mService.mIsRunning) {
					mService.isNeedStartDownloadWhenHaveNet = true;
					
					mService
							.stopAllDownloadTask();
				}
				mService.lastType = -1;
			} else {
				// Only a change of network type is handled. After a disconnect lastType is -1, so
				// the next connection counts whatever its type.
				if (info.getType() != mService.lastType) {
					if (info.isConnected()) {
						// Type 1 is ConnectivityManager.TYPE_WIFI. Downloads restart only on wifi,
						// and only if the flag was set earlier.
						if (info.getType() == 1) {
							GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  是 wifi。。");

							if (mService.isNeedStartDownloadWhenHaveNet) {
								mService.isNeedStartDownloadWhenHaveNet = false;
								mService.setAllDownlaodTaskToWait();
								
								mService.startDownloadTask();
							}
						} else {
							GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdateService  不是 wifi。。");
							// On other networks, running downloads are stopped and marked to
							// restart once wifi returns.
							if (mService.mIsRunning) {
								mService.isNeedStartDownloadWhenHaveNet = true;
								mService.stopAllDownloadTask();
							}
						}
						
					} 

					// Recorded even when the network is not connected.
					mService.lastType = info.getType();
				}

			}
		}
	}
}
