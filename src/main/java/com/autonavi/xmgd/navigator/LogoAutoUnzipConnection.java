/*
 * Connects Logo to the data update service. On connect it keeps the binder, sets Logo's bound
 * flag, registers Logo as unzip listener and starts any files already queued in unzipFiles.
 * Disconnect only clears the flag.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xmgd.citydata.DataUpdateService;
import com.autonavi.xmgd.utility.Tool;

class LogoAutoUnzipConnection implements ServiceConnection {
	private Logo logo;
	LogoAutoUnzipConnection(Logo l) {
		logo = l;
	}
	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		if(Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] dataServiceConn onServiceConnected");
		logo.autoUnzipBinder = (DataUpdateService.AutoUnzipBinder) service;
		logo.isDataServiceBound = true;
		// Registering before doUnzip lets Logo receive the completion or error callbacks for this
		// batch.
		logo.autoUnzipBinder.addAutoUnzipListener(logo);
		
		if(logo.unzipFiles != null) {
			logo.autoUnzipBinder.doUnzip(logo.unzipFiles);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		if(Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] dataServiceConn onServiceDisconnected");
		logo.isDataServiceBound = false;
	}
}
