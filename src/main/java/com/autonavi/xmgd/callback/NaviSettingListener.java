/*
 * Callbacks for day/night mode switches and for changes to numbered settings.
 */
package com.autonavi.xmgd.callback;

/**
 * 设置监听器
 * 
 */

public interface NaviSettingListener {
	public void onNaviDayNightChanged(int mode);

	public void onNaviSettingChanged(int key, int oldValue, int newValue);
}
