/*
 * Settings-menu entry that logs the recommend-friends statistics event and asks NaviSetting to
 * show dialog id 15; it holds no value, so its other methods return fixed defaults or do nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 推荐给朋友
 * 
 */
class RecommendFriendsItem extends GDSystemConfigMenuItem {

	private NaviSetting naviSetting;
	RecommendFriendsItem(NaviSetting navi, String title) {
		super(title);
		naviSetting = navi;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Setting_Recommend_Friends");

		naviSetting.showDialog(15);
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
