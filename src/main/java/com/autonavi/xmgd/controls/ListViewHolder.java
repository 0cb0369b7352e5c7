/*
 * Caches the child views of one search_result_list_item row, looked up once by ResultListAdapter
 * and kept as the row's tag so a recycled row can be rebound directly.
 */
package com.autonavi.xmgd.controls;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.view.GDImageButton;

class ListViewHolder {

	TextView titleView;

	TextView addressView;

	TextView distanceView;

	/**
	 * 点击poi条目动作实现的区域，实际对应图标所在的layout
	 */
	View clickArea;

	GDImageButton locateButton;
	
	TextView tagView;

	/**
	 * 标签及到达区域
	 */
	LinearLayout bottomBar;

	/**
	 * 到达按钮
	 */
	GDImageButton routeButton;

	ListViewHolder(ResultListAdapter adapter) {
	}
}
