/*
 * Handles dialog id 5 for the prompt option. Selections stage a value in
 * NaviSetting.pendingSelection. Sure stores it under NaviSettings.PROMPT_OPTION and refreshes
 * promptOptionItem's row, while cancel removes the dialog without saving; both exits reset the
 * staged value to -1.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class OptionDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	OptionDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(5);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}

	@Override
	public void onListViewItemSelected(int index, List<String> selections) {
		super.onListViewItemSelected(index, selections);

		// Only positions 0 and 1 are staged; any other index keeps the earlier pendingSelection,
		// so with no valid pick sure falls back to currentValue.
		switch (index) {
		case 0:
			naviSetting.pendingSelection = 0;
			break;

		case 1:
			naviSetting.pendingSelection = 1;
			break;

		default:
			break;
		}
	}

	@Override
	public void onSureClicked(List<String> selections) {
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		NaviSettings.getInstance().setSetting(
				NaviSettings.PROMPT_OPTION,
				naviSetting.pendingSelection);

		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.promptOptionItem));
		naviSetting.removeDialog(5);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}
}
