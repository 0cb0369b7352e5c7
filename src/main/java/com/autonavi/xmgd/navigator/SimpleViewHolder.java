/*
 * Holds the single TextView of a plain settings row for NaviSettingAdapter.
 */
package com.autonavi.xmgd.navigator;

import android.widget.TextView;

class SimpleViewHolder {
	TextView textView;

	SimpleViewHolder(NaviSettingAdapter adapter) {
	}
}
