/*
 * Menu entry that records two statistics events, shows guide mode dialog 3, then closes the popup
 * menu.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for searching along route
 * 
 */
class SearchAlongRouteMenuItem extends GDMenuItem {

	private MapGuideMenu menu;

	SearchAlongRouteMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Set_Waypoint_AlongButton");
		ThirdPartyStastics.onEvent("Navi_Mode_Search_Along_Route");
		// The dialog is requested before the popup is dismissed.
		this.menu.mode.showDialog(3);
		this.menu.popupWindow.dismiss();
	}
}
