/*
 * Menu item that opens dialog 6 on click and shows the current VOICE_PROMPT setting as its
 * subtitle; it gives no option titles, its item value is fixed at 0, and setItemValue changes
 * nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class DialogMenuItem extends GDSystemConfigMenuItem {
	
	private NaviSetting setting;
	
	DialogMenuItem(NaviSetting setting, String title) {
		super(title);
		this.setting = setting;
	}
	
	@Override
	public void onItemClick() {
		setting.showDialog(6);
	}

	@Override
	public String getSecondTitle() {
		// The stored value is shifted by one before indexing the array, so a stored -1 picks entry
		// 0 and a stored 0 picks entry 1.
		int index = NaviSettings.getInstance().getSettingValue(NaviSettings.VOICE_PROMPT) + 1;
		String[] promptVoiceOptionItems = setting.getResources().getStringArray(2131099655);
		return promptVoiceOptionItems[index];
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void setItemValue(int selectedId) {
	}
}
