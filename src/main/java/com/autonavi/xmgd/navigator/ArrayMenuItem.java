/*
 * Menu item that opens dialog 5 on click and reads and writes the PROMPT_OPTION setting through
 * the NaviSettings singleton, giving a string-array resource as its option titles, so each array
 * entry is one choice the selector can show.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ArrayMenuItem extends GDSystemConfigMenuItem {
	private NaviSetting setting;

	ArrayMenuItem(NaviSetting setting, String title) {
		super(title);
		this.setting = setting;
	}

	@Override
	public void onItemClick() {
		setting.showDialog(5);
	}

	@Override
	public String[] getTitleArray() {
		return setting.getResources().getStringArray(2131099658);
	}

	@Override
	public String getSecondTitle() {
		return null;
	}

	@Override
	public int getItemValue() {
		return NaviSettings.getInstance().getSettingValue(NaviSettings.PROMPT_OPTION);
	}

	@Override
	public void setItemValue(int selectedId) {
		NaviSettings.getInstance().setSetting(NaviSettings.PROMPT_OPTION, selectedId);
	}

}
