/*
 * Holds the child views of one settings row for NaviSettingAdapter, including its switch, text
 * fields and left and right containers.
 */
package com.autonavi.xmgd.navigator;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.view.SwitchButton;

class MenuItemViewHolder2 {
	ImageView icon;
	TextView title;
	TextView subtitle;
	TextView valueView;
	TextView extraView;
	TextView countView;
	TextView detailView;
	TextView timeView;
	RelativeLayout row;
	SwitchButton switchButton;
	LinearLayout leftContainer;
	LinearLayout rightContainer;

	MenuItemViewHolder2(NaviSettingAdapter adapter) {
	}
}
