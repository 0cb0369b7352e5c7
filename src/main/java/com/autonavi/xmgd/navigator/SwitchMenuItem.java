/*
 * Menu item for the SAFETY_INFO setting. A click toggles it and stores the item's index in
 * setting.items, or -1, as OnClickTime. The subtitle is the string-array entry indexed by the
 * stored value, so that value must be a valid index into the array. getItemValue and setItemValue
 * read and write the same setting.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class SwitchMenuItem extends GDSystemConfigMenuItem {
	private NaviSetting setting;

	SwitchMenuItem(NaviSetting setting, String title) {
		super(title);
		this.setting = setting;
	}

	@Override
	public void onItemClick() {
		int value = NaviSettings.getInstance().getSettingValue(NaviSettings.SAFETY_INFO);
		// Only 1 becomes 0; any other value, including an unexpected one, becomes 1.
		if (value == 1) {
			value = 0;
		} else {
			value = 1;
		}
		NaviSettings.getInstance().setSetting(NaviSettings.SAFETY_INFO, value);
		setting.OnClickTime = setting.items.indexOf(this);
	}

	@Override
	public String getSecondTitle() {
		String[] mapContents = setting.getResources().getStringArray(2131099657);
		int mapContent = NaviSettings.getInstance().getSettingValue(NaviSettings.SAFETY_INFO);
		return mapContents[mapContent];
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public int getItemValue() {
		return NaviSettings.getInstance().getSettingValue(NaviSettings.SAFETY_INFO);
	}

	@Override
	public void setItemValue(int selectedId) {
		NaviSettings.getInstance().setSetting(NaviSettings.SAFETY_INFO, selectedId);
	}

}
