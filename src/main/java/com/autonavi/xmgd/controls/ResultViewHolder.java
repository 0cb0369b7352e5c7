/*
 * Caches the child views of one search_result_list_item row, looked up once by SearchResultAdapter
 * and kept as the row's tag for reuse when rows are recycled.
 */
package com.autonavi.xmgd.controls;

import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.autonavi.xmgd.view.GDImageButton;

class ResultViewHolder {

	TextView titleView;

	TextView addressView;

	TextView distanceView;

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
	/**
	 * 点击poi条目动作实现的区域，实际对应图标所在的layout
	 */
	View clickArea;

	ResultViewHolder(SearchResultAdapter adapter) {
	}
}
