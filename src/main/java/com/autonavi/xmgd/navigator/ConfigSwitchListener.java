/*
 * Writes a switch's checked state into one GDSystemConfigMenuItem of the owning
 * NaviSettingAdapter, found by group and item index in setting.childItems.
 */
package com.autonavi.xmgd.navigator;

import android.widget.CompoundButton;

import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ConfigSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private int groupIndex;
	private int itemIndex;
	private NaviSettingAdapter owner;
	
	/**
	 * Both indices must stay valid in childItems for as long as the switch can fire, or each
	 * callback throws on get.
	 */
	ConfigSwitchListener(NaviSettingAdapter owner, int groupIndex, int itemIndex) {
		this.owner = owner;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// An unchecked switch stores 1, a checked one stores 0
		if (!isChecked) {
			// The value is written only when it differs, so a repeated callback with the same
			// state leaves the item alone.
			if (1 != ((GDSystemConfigMenuItem)owner.setting.childItems.get(groupIndex).get(itemIndex)).getItemValue()) {
				((GDSystemConfigMenuItem)owner.setting.childItems.get(groupIndex).get(itemIndex)).setItemValue(1);
			}			
		} else {
			if (0 != ((GDSystemConfigMenuItem)owner.setting.childItems.get(groupIndex).get(itemIndex)).getItemValue()) {
				((GDSystemConfigMenuItem)owner.setting.childItems.get(groupIndex).get(itemIndex)).setItemValue(0);
			}	
		}
	}
}
