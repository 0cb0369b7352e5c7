/*
 * Runs when auto-unzip fails: logs the total and failed counts and shows a toast built from the
 * failure count. It then removes dialog 2 and rechecks data, the same ending as the completion
 * task.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Tool;

class LogoUnzipErrorTask implements Runnable {
	private int allCount; 
	private int failCount;
	private Logo logo;
	LogoUnzipErrorTask(Logo l, int all, int fail) {
		logo = l;
		allCount = all;
		failCount = fail;
	}
	@Override
	public void run() {
		if(Tool.LOG)
			Tool.LOG_I("autonavi70_hmi", "[AutoUnzip] onUnzipError allCount:"+allCount+" failCount:"+failCount);
		
		Tool.getTool().showToast(logo.getString(R.string.auto_unzip_failed, failCount), logo.getApplicationContext());
		logo.removeDialog(2);
		logo.checkDataComplete();
	}
}
