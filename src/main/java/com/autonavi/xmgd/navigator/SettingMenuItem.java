/*
 * Menu entry that closes the popup and restores the map from overview if needed. It marks the
 * search route removed and opens NaviSetting without finishing guide mode.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for setting
 * 
 */
class SettingMenuItem extends GDMenuItem {
	private MapGuideMenu menu;

	SettingMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Setting");
		this.menu.popupWindow.dismiss();
		if (this.menu.mode.naviLogic5.isInOverView())
			this.menu.mode.naviLogic5.recoveryView(false);
		menu.mode.searchRouteRemoved = true;
		Intent intent = new Intent(this.menu.mode, NaviSetting.class);
		this.menu.mode.startActivity(intent);
	}
}
