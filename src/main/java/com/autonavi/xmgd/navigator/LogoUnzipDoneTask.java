/*
 * Runs after auto-unzip completes: shows the completion toast, removes Logo's dialog 2 and has
 * Logo recheck whether its data is complete.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Tool;

class LogoUnzipDoneTask implements Runnable {
	private Logo logo;
	LogoUnzipDoneTask(Logo l) {
		logo = l;
	}
	@Override
	public void run() {
		if(Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onUnzipCompletion");
		
		Tool.getTool().showToast(logo.getString(R.string.auto_unzip_complete), logo.getApplicationContext());
		logo.removeDialog(2);
		logo.checkDataComplete();
	}
}
