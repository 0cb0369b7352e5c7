/*
 * Caches the views of one route setup row for RoutePointAdapter. The address text and the delete
 * button are looked up inside containerView.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 路线设置界面列表的viewholder
 */
class RoutePointHolder {
	// Widget controlled by the adapter

	View containerView;
	
	ImageView iconView;

	TextView addressView;

	ImageButton deleteButton;

	View dividerView;

	RoutePointHolder(RoutePointAdapter adapter) {}
}
