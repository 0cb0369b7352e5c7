/*
 * Consumes every group click by returning true, so the list view never acts on group taps itself.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener2 implements
		android.widget.ExpandableListView.OnGroupClickListener {
	GroupClickListener2(NaviSetting naviSetting) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
