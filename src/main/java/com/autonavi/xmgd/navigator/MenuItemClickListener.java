package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * listener of menu item click
 * 
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private MapGuideMenu menu;

	MenuItemClickListener(MapGuideMenu localMapGuideMenu) {
		this.menu = localMapGuideMenu;
	}

	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The position indexes menuItems directly, so adapter rows must keep the list's order.
		this.menu.menuItems.get(paramInt).onItemClick();
	}
}
