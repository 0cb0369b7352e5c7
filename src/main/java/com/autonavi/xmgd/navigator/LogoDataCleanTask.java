/*
 * Checks whether Logo has a resource version before deleting the NAVIDATA resource data, then
 * posts message 501 with that boolean to Logo's handler.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.citydata.DataRemover;

class LogoDataCleanTask implements Runnable {
	private Logo logo;
	LogoDataCleanTask(Logo l) {
		logo = l;
	}
	@Override
	public void run() {
		boolean haveVersion = logo.hasResVersion();
		DataRemover.deleteResData(NaviApplication.NAVIDATA, false);
		logo.handler.obtainMessage(501, haveVersion)
		.sendToTarget();
	}
}
