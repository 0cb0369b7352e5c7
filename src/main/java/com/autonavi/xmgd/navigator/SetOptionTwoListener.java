/*
 * On click, stores 2 as the value of the NaviSettingAdapter item at the captured group and item
 * index, via updateItemValue.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class SetOptionTwoListener implements View.OnClickListener {
	private int groupIndex;
	private int itemIndex;
	private NaviSettingAdapter owner;
	
	/**
	 * The indices are fixed when the listener is built and are not re-checked on click.
	 */
	SetOptionTwoListener(NaviSettingAdapter owner, int groupIndex, int itemIndex) {
		this.owner = owner;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onClick(View v) {
		owner.updateItemValue(groupIndex, itemIndex, 2);
	}
}
