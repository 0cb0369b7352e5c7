/*
 * Settings row for the font size. Its value is the raw NaviSettings.FONT_SIZE setting and its
 * choices come from the font_sizes array. Clicking opens dialog id 1 on NaviSetting, the id that
 * SettingListDialogListener removes after writing FONT_SIZE.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 系统设置中以对话框形式完成的设置项
 * 
 */
class DialogSettingItem extends GDSystemConfigMenuItem {
	private NaviSetting naviSetting;

	DialogSettingItem(NaviSetting naviSetting, String title) {
		super(title);
		this.naviSetting = naviSetting;

	}

	/**
	 * No mapping is applied: the stored value is used directly as the list position.
	 */
	@Override
	public int getItemValue() {
		int type = NaviSettings.getInstance().getSettingValue(
				NaviSettings.FONT_SIZE);

		return type;
	}

	@Override
	public String getSecondTitle() {
		return null;
	}

	@Override
	public String[] getTitleArray() {
		String subTitleArray[] = naviSetting.getResources().getStringArray(
				R.array.font_sizes);

		return subTitleArray;
	}

	private void showSettingDialog() {
		naviSetting.showDialog(1);
	}

	@Override
	public void onItemClick() {
		 showSettingDialog();
	}

	@Override
	public void setItemValue(final int value) {
		NaviSettings.getInstance().setSetting(NaviSettings.FONT_SIZE, value);
	}
}
