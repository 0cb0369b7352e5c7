package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.download.DownloadListener;

class DataDownLoadListener implements DownloadListener {
	
	final AvoidLogic avoidLogic;
	DataDownLoadListener(AvoidLogic instance) {
		avoidLogic = instance;
	}

	/**
	 * Progress is ignored.
	 */
	public void onProgress(int progress) {
	}

	@Override
	public void onSuccessful() {
		// The version is marked checked before the paths go to the engine. isGettingAvoid is
		// cleared last.
		avoidLogic.setChectedAvoidVersion(true);
		avoidLogic.setAvoidPathToEngine();
		// 请求完避让路径信息后，修改下载状态
		avoidLogic.isGettingAvoid = false;
	}

	@Override
	public void onFail() {
		avoidLogic.setChectedAvoidVersion(false);
		// 请求完避让路径信息后，修改下载状态
		avoidLogic.isGettingAvoid = false;
	}

}
