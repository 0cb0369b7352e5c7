/*
 * Handles dialog id 6 for the voice prompt, staging each selected list index in
 * NaviSetting.pendingSelection. Sure stores it under NaviSettings.VOICE_PROMPT and refreshes
 * voicePromptItem's row, while cancel discards it; both reset the staged value to -1.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class OffsetDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	OffsetDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(6);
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
		// With no pick, currentValue is treated as a list position, so it is also reduced by 1
		// below: a currentValue of 2 stores 1.
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		// 保存的设置值比列表位置小1
		NaviSettings.getInstance().setSetting(NaviSettings.VOICE_PROMPT,
				naviSetting.pendingSelection - 1);

		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.voicePromptItem));
		naviSetting.removeDialog(6);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}
}
