/*
 * Caches the title, icon and name views of one FavoriteAdapter row.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.TextView;

class FavoriteHolder {
	TextView titleView;
	ImageView iconView;
	TextView nameView;

	FavoriteHolder(FavoriteAdapter adapter) {}
}
