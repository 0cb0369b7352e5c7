/*
 * Menu entry that leaves guidance for the waypoint editor. It stops any pending destination push
 * and the periodic update, then prepares the overview route through the menu. It records the
 * return path in the activity history stack, finishes guide mode and starts NavigatorEx.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * GD menu item for adding waypoint
 * 
 */
class AddWaypointMenuItem extends GDMenuItem {

	private MapGuideMenu menu;

	AddWaypointMenuItem(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	@Override
	public void onItemClick() {
		// The controller may be absent, so its destination push is torn down only when it exists.
		if (this.menu.mode.autoEndController != null)
			menu.mode.autoEndController.doDestroyDestPush();
		this.menu.mode.uiHandler
				.removeCallbacks(this.menu.mode.updateRunnable);
		ThirdPartyStastics.onEvent("Set_Waypoint_More_AddWaypoint");
		ThirdPartyStastics.onEvent("Navi_Mode_Add_Waypoint");
		menu.openSetWaypointView();
		menu.mode.searchRouteRemoved = true;
		this.menu.popupWindow.dismiss();
		// Map with the guide-view action is pushed first, then NavigatorEx's class name is pushed
		// on top of it.
		ActivityHistoryStack.getInstance().pushClassAndAction(
				Map.class.getName(),
				"com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE");
		ActivityHistoryStack.getInstance().pushAction(
				NavigatorEx.class.getName());
		menu.mode.finish();
		Intent intent = new Intent(this.menu.mode, NavigatorEx.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		this.menu.mode.startActivity(intent);
		// If the map was in overview, it is restored after the new activity is requested.
		if (this.menu.mode.naviLogic5.isInOverView())
			this.menu.mode.naviLogic5.recoveryView(false);
	}
}
