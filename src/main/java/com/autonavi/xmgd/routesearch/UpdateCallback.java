package com.autonavi.xmgd.routesearch;

import android.os.Bundle;

/**
 * 备选路径升级接口
 *
 */
public interface UpdateCallback {
	/**
	 * 有数据
	 * 
	 * @param bundle
	 */
	public void onUpdate(Bundle bundle);
	
	/**
	 * 无数据
	 */
	public void onError();
	
	/**
	 * 最新版本
	 */
	public void onTheLatest();
}
