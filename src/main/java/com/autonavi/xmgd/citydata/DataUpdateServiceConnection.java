/*
 * Binds the DataUpdate screen to DataUpdateService. On connect the binder is stored on the screen.
 * If the service is not initialised, a toast is shown and the screen closes. Otherwise the screen
 * is registered as the binder's four listeners and foreground mode is set. The data list is
 * fetched only if a network check already succeeded.
 */
package com.autonavi.xmgd.citydata;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DataUpdateServiceConnection implements ServiceConnection {
	final DataUpdate dataUpdate;
	
	DataUpdateServiceConnection(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdate  onServiceConnected");
		
		dataUpdate.mBinder = (DataUpdateService.DataUpdateServiceBinder) service;
		
		// Returning here leaves mBinder set but no listeners registered.
		if (dataUpdate.mBinder.getIsInitService()==false){
			GlobalCity.getInstance(dataUpdate.getApplicationContext()).showToast(dataUpdate.getApplicationContext(), "DataUpdateService 没有初始化");
			dataUpdate.finish();
			return;
		}
		
    	dataUpdate.mBinder.setOnGetDataListListener(dataUpdate);
    	dataUpdate.mBinder.setOnAllCompletionListener(dataUpdate);
    	dataUpdate.mBinder.setFileDownloadListener(dataUpdate);
    	dataUpdate.mBinder.setOnFileRemovedListener(dataUpdate);
    	
    	// Listeners are set before the fetch starts, so its callbacks have a target.
    	dataUpdate.mBinder.setInBackground(false);
    	// 无网络则不拉取列表
    	if (dataUpdate.hasCheckNetworkSuccess) {
    		dataUpdate.startGetDataList();
    	}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only logs; mBinder is not cleared, so the screen keeps the old reference.
		GlobalCity.LOG_I(GlobalCity.TAG, "DataUpdate  onServiceDisconnected");
	}
}
