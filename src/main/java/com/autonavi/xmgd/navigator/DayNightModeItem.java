/*
 * Settings row for the day/night mode kept in NaviSettings.DAY_NIGHT_MODE, with its choices taken
 * from the dayNightMode string array. Clicking does nothing here, and the stored value is read and
 * written directly through NaviSettings.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GMapDayNightMode;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 日夜模式
 * 
 */
class DayNightModeItem extends GDSystemConfigMenuItem {
	private NaviSetting naviSetting;

	DayNightModeItem(NaviSetting naviSetting, String title) {
		super(title);
		this.naviSetting = naviSetting;
	}

	/**
	 * Maps the stored GMapDayNightMode ordinal to a list position: DAY to 0, NIGHT to 1, AUTO to
	 * 2; an unmatched value also yields 0.
	 */
	@Override
	public int getItemValue() {
		int type = NaviSettings.getInstance().getSettingValue(
				NaviSettings.DAY_NIGHT_MODE);

		int value = 0;
		if (type == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY.ordinal()) {
			value = 0;
		} else if (type == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT.ordinal()) {
			value = 1;
		} else if (type == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO.ordinal()) {
			value = 2;
		}

		return value;
	}

	@Override
	public String getSecondTitle() {
		return null;
	}

	@Override
	public String[] getTitleArray() {
		String subTitleArray[] = naviSetting.getResources().getStringArray(
				R.array.dayNightMode);
		return subTitleArray;
	}

	@Override
	public void onItemClick() {
	}

	@Override
	public void setItemValue(int value) {
		NaviSettings.getInstance().setSetting(NaviSettings.DAY_NIGHT_MODE,
				value);
	}
}
