/*
 * Forwards a click on a menu row to the GDMenuItem at the same position in the menu's list, and
 * that item's onItemClick does the work.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

/**
 * listener of menu item click
 * 
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

	private MapGuideMenu menu;

	MenuItemClickListener(MapGuideMenu guideMenu) {
		this.menu = guideMenu;
	}

	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		this.menu.menuItems.get(position).onItemClick();
	}
}
