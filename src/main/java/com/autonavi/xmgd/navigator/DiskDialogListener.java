/*
 * Handles the palette choice dialog, id 7. A list selection stages its index in
 * NaviSetting.pendingSelection. Sure saves it to NaviSettings.PALETTE_INDEX and refreshes the
 * navigation-colour row, while cancel removes the dialog and clears the staged value to -1.
 */
package com.autonavi.xmgd.navigator;

import android.widget.Toast;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DiskDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	DiskDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(7);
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
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		// Index 2 is refused with a toast, and nothing is saved, removed or reset, so
		// pendingSelection keeps 2 until another pick or cancel.
		if (naviSetting.pendingSelection == 2) {
			Toast.makeText(naviSetting, "该色盘暂不支持,请重新选择！",
					Toast.LENGTH_SHORT).show();
		} else {
			NaviSettings.getInstance().setSetting(NaviSettings.PALETTE_INDEX,
					naviSetting.pendingSelection);

			naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.naviColorItem));
			naviSetting.removeDialog(7);
			naviSetting.pendingSelection = -1;

			naviSetting.refreshSetting(false);
		}

	}
}
