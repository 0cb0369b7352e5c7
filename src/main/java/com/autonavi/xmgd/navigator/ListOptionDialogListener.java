/*
 * Handles dialog id 4 for the demo speed. Each list selection stages its index in
 * NaviSetting.pendingSelection. Sure stores it under NaviSettings.DEMO_SPEED and refreshes
 * listOptionItem's row before removing the dialog, while cancel removes it without saving.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ListOptionDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	ListOptionDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(4);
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
		// -1 means nothing was picked, so NaviSetting.currentValue is stored instead; both exits
		// put -1 back for the next dialog.
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		NaviSettings.getInstance().setSetting(NaviSettings.DEMO_SPEED,
				naviSetting.pendingSelection);

		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.listOptionItem));
		naviSetting.removeDialog(4);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}
}
