/*
 * Keeps setting.OnClickTime pointing at dayNightModeItem's index in setting.items, or -1 if it is
 * absent, whenever day/night mode changes, whether through the dedicated callback or a
 * DAY_NIGHT_MODE setting change.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettingListener;
import com.autonavi.xmgd.callback.NaviSettings;

class SettingChangeListener implements NaviSettingListener {
	
	private NaviSetting setting;
	
	SettingChangeListener(NaviSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onNaviDayNightChanged(int naviDayNight) {
		setting.OnClickTime = setting.items.indexOf(setting.dayNightModeItem);
	}
	
	@Override
	public void onNaviSettingChanged(int which, int oldV, int newV) {
		// Changes to any other setting are ignored.
		if (which == NaviSettings.DAY_NIGHT_MODE) {
			setting.OnClickTime = setting.items.indexOf(setting.dayNightModeItem);
		}
	}
}
