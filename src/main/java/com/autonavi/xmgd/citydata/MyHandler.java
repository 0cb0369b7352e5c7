/*
 * Handler for DataUpdate messages. Only what 1 is acted on, and only while the binder holds queued
 * download tasks; other values are ignored.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

class MyHandler extends Handler {
	final DataUpdate dataUpdate;
	
	MyHandler(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}

	@Override
  	public void handleMessage(Message msg) {
        switch (msg.what)  {
	        case 1: {
	        	// 非WiFi网络，弹出提示
				if (dataUpdate.mBinder != null && dataUpdate.mBinder.getDownloadTaskItemListSize() > 0) {
					ConnectivityManager conMgr = (ConnectivityManager)dataUpdate.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo actNetInfo = conMgr.getActiveNetworkInfo();
					// A null active network shows dialog 3. Otherwise the network type is saved in
					// mLastNetType. Wi-Fi starts the downloads at once, and any other type shows
					// dialog 14 instead.
					if (actNetInfo != null) {
						dataUpdate.mLastNetType = actNetInfo.getType();
						if (actNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							dataUpdate.mBinder.startDownloadTask();
						} else {
							dataUpdate.showDialog(14);
						}
					} else {
						dataUpdate.showDialog(3);
					}
				}
	        } break;
        }
    }
}
