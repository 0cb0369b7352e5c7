/*
 * Handles dialog id 1, the one DialogSettingItem opens, for the font size. Selections stage their
 * index in NaviSetting.pendingSelection. Sure stores it under NaviSettings.FONT_SIZE and refreshes
 * fontSizeItem's row, while cancel removes the dialog without saving.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SettingListDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	SettingListDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(1);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}

	@Override
	public void onListViewItemSelected(int index, List<String> selections) {
		super.onListViewItemSelected(index, selections);

		naviSetting.pendingSelection = index;
	}

	@Override
	public void onSureClicked(List<String> selections) {
		// -1 means no pick was made, so currentValue is stored unchanged; both exits restore -1 so
		// the next dialog starts with no pick.
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		NaviSettings.getInstance().setSetting(NaviSettings.FONT_SIZE,
				naviSetting.pendingSelection);

		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.fontSizeItem));

		naviSetting.removeDialog(1);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}
}
