/*
 * Settings-menu entry that logs the "Setting_About" statistics event, opens the Version activity
 * from the owning NaviSetting, then calls updatePageState(false); it holds no value, so the value
 * and title methods return fixed defaults and setItemValue does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 关于
 * 
 */
class AboutItem extends GDSystemConfigMenuItem {
	
	private NaviSetting naviSetting;
	
	AboutItem(NaviSetting setting, String title) {
		super(title);
		naviSetting = setting;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Setting_About");
		
		Intent intent = new Intent(naviSetting, Version.class);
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
