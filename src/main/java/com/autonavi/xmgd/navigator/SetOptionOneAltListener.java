/*
 * On click, sets the settings item at the stored group and item index to 1 through
 * NaviSettingAdapter.updateItemValue.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class SetOptionOneAltListener implements View.OnClickListener {
	private int groupIndex;
	private int itemIndex;
	private NaviSettingAdapter owner;
	
	SetOptionOneAltListener(NaviSettingAdapter owner, int groupIndex, int itemIndex) {
		this.owner = owner;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onClick(View v) {
		// Writes the same value as SetOptionOneListener; only the class differs.
		owner.updateItemValue(groupIndex, itemIndex, 1);
	}

}
