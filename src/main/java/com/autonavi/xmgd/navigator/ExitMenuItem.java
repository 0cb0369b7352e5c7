/*
 * Menu entry that records an exit event, closes the popup, then asks the guide mode to show dialog
 * 5.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for exiting app
 * 
 */
class ExitMenuItem extends GDMenuItem {
	private MapGuideMenu menu;

	ExitMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Navi_Exit");
		this.menu.popupWindow.dismiss();
		menu.mode.showDialog(5);
	}
}
