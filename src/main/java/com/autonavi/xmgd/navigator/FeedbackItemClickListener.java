/*
 * Runs onItemClick of the menu item at the clicked position in the list's menuItems. The position
 * must be a valid index there, and the element must be a GDMenuItem or the cast throws.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.view.GDMenuItem;

/**
 * 反馈列表的点击：执行所点选项
 */
class FeedbackItemClickListener implements AdapterView.OnItemClickListener {
	private DataFeedbackList list;

	FeedbackItemClickListener(DataFeedbackList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((GDMenuItem) list.menuItems.get(position)).onItemClick();
	}
}
