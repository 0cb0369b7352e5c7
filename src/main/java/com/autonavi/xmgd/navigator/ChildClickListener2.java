/*
 * Child-click handler for the settings ExpandableListView: it looks up the clicked item in
 * NaviSetting.childItems by group and child position, then either leaves the click to the item's
 * own controls or calls the item's onItemClick.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.ArrayList;

class ChildClickListener2 implements
		android.widget.ExpandableListView.OnChildClickListener {
	private NaviSetting naviSetting;

	ChildClickListener2(NaviSetting naviSetting) {
		this.naviSetting = naviSetting;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		GDSystemConfigMenuItem child = (GDSystemConfigMenuItem) ((ArrayList) naviSetting.childItems.get(
				groupPosition)).get(childPosition);

		// 布局类型1、2、4的项由自身控件处理点击
		boolean isHandle = false;
		if (child.getLayoutType() == 1
				|| child.getLayoutType() == 2
				|| child.getLayoutType() == 4) {
			isHandle = true;
		} else {
			child.onItemClick();
		}

		// True reports the click as handled to the list view; all other layout types return false
		// after onItemClick.
		return isHandle;
	}
}
