/*
 * Two-state settings row for NaviSettings.ORIGIN_CAR. Its value is the raw stored setting and its
 * second title is picked from the originCarTypes array. A click flips the setting between 0 and 1,
 * then refreshes this row's position in NaviSetting.items.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 系统设置中具有二值型开关属性的设置项
 * 
 */
class SwitchSettingItem extends GDSystemConfigMenuItem {
	private NaviSetting naviSetting;
	
	SwitchSettingItem(NaviSetting naviSetting, String title) {
		super(title);
		this.naviSetting = naviSetting;
	}

	@Override
	public int getItemValue() {
		int type = NaviSettings.getInstance().getSettingValue(
				NaviSettings.ORIGIN_CAR);

		return type;
	}

	@Override
	public String getSecondTitle() {
		int type = NaviSettings.getInstance().getSettingValue(
				NaviSettings.ORIGIN_CAR);

		String title = null;
		String subTitleArray[] = naviSetting.getResources().getStringArray(
				R.array.originCarTypes);
		// Only 1 selects the second entry; 0 and any other stored value show the first.
		if (type == 1) {
			title = subTitleArray[1];
		} else {
			title = subTitleArray[0];
		}

		return title;
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}
	
	private void saveValue(final int value) {
		NaviSettings.getInstance().setSetting(
				NaviSettings.ORIGIN_CAR, value);
	}
	
	@Override
	public void onItemClick() {
		int value = NaviSettings.getInstance().getSettingValue(
				NaviSettings.ORIGIN_CAR);
		// Only 0 becomes 1; any other value, including 1, becomes 0.
		int newValue = (value == 0) ? 1 : 0;
		saveValue(newValue);
		naviSetting.refreshSetting(naviSetting.items.indexOf(this));
	}

	@Override
	public void setItemValue(final int value) {
		saveValue(value);
	}
}
