package com.autonavi.xmgd.logic;

import android.os.Bundle;

import com.autonavi.xmgd.download.AvoidDownloader;
import com.autonavi.xmgd.routesearch.UpdateCallback;

class AvoidListener implements UpdateCallback {

	final AvoidLogic avoidLogic;
	AvoidListener(AvoidLogic instance) {
		avoidLogic = instance;
	}
	
	// 已是最新
	@Override
	public void onTheLatest() {
		// Both terminal callbacks clear isGettingAvoid. The version check is marked true when up
		// to date and false on error.
		avoidLogic.setChectedAvoidVersion(true);
		// 请求完避让路径信息后，修改下载状态
		avoidLogic.isGettingAvoid = false;
	}
	
	/**
	 * isGettingAvoid stays set until DataDownLoadListener reports the download result.
	 */
	@Override
	public void onUpdate(final Bundle bundle) {
		// Created lazily and then reused across updates.
		if (avoidLogic.mDataDownLoadListener == null) {
			avoidLogic.mDataDownLoadListener = new DataDownLoadListener(avoidLogic);
		}
		AvoidDownloader.getInstance().setListener(avoidLogic.mDataDownLoadListener);
		AvoidDownloader.getInstance().requestAvoid(bundle);
	}

	
	// 失败
	@Override
	public void onError() {
		avoidLogic.setChectedAvoidVersion(false);
		// 请求完避让路径信息后，修改下载状态
		avoidLogic.isGettingAvoid = false;
	}
	
	
}
