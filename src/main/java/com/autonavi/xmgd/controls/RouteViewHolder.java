/*
 * Holds one route row's icon, route text and time views so RouteListAdapter can rebind recycled
 * rows.
 */
package com.autonavi.xmgd.controls;

import android.widget.ImageView;
import android.widget.TextView;

class RouteViewHolder {

	ImageView icon;

	TextView routeText;

	TextView timeText;

	RouteViewHolder(RouteListAdapter adapter) {
	}
}
