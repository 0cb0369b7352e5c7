/*
 * On click, stores 0 as the value of the NaviSettingAdapter item at the captured group and item
 * index, via updateItemValue.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class SetOptionZeroListener implements View.OnClickListener {
	private int groupIndex;
	private int itemIndex;
	private NaviSettingAdapter owner;
	
	/**
	 * The indices are captured at construction and must still address the same item when clicked.
	 */
	SetOptionZeroListener(NaviSettingAdapter owner, int groupIndex, int itemIndex) {
		this.owner = owner;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onClick(View v) {
		owner.updateItemValue(groupIndex, itemIndex, 0);
	}
}
