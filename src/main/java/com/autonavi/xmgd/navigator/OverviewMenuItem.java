/*
 * Menu entry that drops every pending callback and message on the guide mode's UI handler and
 * closes the popup. It then finishes guide mode and starts Map with the whole-route view action,
 * marking the start as coming from the navigation menu.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for overview
 * 
 */
class OverviewMenuItem extends GDMenuItem {
	private MapGuideMenu menu;

	OverviewMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Mode_Overview");
		menu.mode.uiHandler.removeCallbacksAndMessages(null);
		this.menu.popupWindow.dismiss();
		Intent intent = new Intent(this.menu.mode, Map.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		menu.mode.searchRouteRemoved = true;
		menu.mode.finish();
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
		intent.putExtra("needCount", false);
		intent.putExtra("fromNaviMenu", true);
		menu.mode.startActivity(intent);

		// A map left in overview is restored after the switch.
		if (this.menu.mode.naviLogic5.isInOverView()) {
			this.menu.mode.naviLogic5.recoveryView(false);
		}
	}
}
