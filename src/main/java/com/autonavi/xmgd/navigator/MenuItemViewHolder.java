package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * a holder for a menu item, which contains the title view and icon view
 *
 */
class MenuItemViewHolder {
	TextView titleView;// title text view
	ImageView iconView;// icon image view

	/**
	 * The adapter argument is not kept. getView fills both fields after construction.
	 */
	MenuItemViewHolder(MenuAdapter adapter) {
	}
}
