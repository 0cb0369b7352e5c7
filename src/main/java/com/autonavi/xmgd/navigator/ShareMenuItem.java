/*
 * Menu item that opens dialog 11 on click and shows, as its subtitle, the string-array entry
 * indexed by the SHOW_ECOMPASS setting. Its item value is fixed at 0 and setItemValue does
 * nothing. TrafficSettingDialogListener stores 0 to 3 in that setting, and each of those needs an
 * entry in the array.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ShareMenuItem extends GDSystemConfigMenuItem {
	
	private NaviSetting setting;
	
	ShareMenuItem(NaviSetting setting, String title) {
		super(title);
		this.setting = setting;
	}
	
	@Override
	public void onItemClick() {
		setting.showDialog(11);
	}
	
	@Override
	public String getSecondTitle() {
		String[] shareContents = setting.getResources().getStringArray(2131099671);
		int shareFlag = NaviSettings.getInstance().getSettingValue(NaviSettings.SHOW_ECOMPASS);
		return shareContents[shareFlag];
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
