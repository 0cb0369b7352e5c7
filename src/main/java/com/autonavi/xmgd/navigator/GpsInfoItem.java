/*
 * Settings-menu entry that opens the GPSInfo activity from NaviSetting and then calls
 * updatePageState(false); it stores no value, so its value, second-title and title-array methods
 * return fixed defaults and setItemValue ignores its argument.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 查看GPS信息项
 * 
 */
class GpsInfoItem extends GDSystemConfigMenuItem {

	private NaviSetting naviSetting;
	
	GpsInfoItem(NaviSetting setting, String title) {
		super(title);
		naviSetting = setting;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void onItemClick() {
		Intent intent = new Intent(naviSetting, GPSInfo.class);
		naviSetting.startActivity(intent);
		naviSetting.updatePageState(false);
	}

	@Override
	public String getSecondTitle() {
		return "";
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public void setItemValue(int value) {

	}

}
