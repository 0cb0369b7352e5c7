/*
 * Handles dialog 13, which sets HIGHLIGHT_ROAD. A tap on position 0 or 1 is held in
 * setting.pendingSelection. On confirm, setting.currentValue is used if nothing was tapped; then a
 * statistics event is logged, the setting is stored, and the details item's index is recorded as
 * OnClickTime. Cancel and confirm both remove the dialog and reset pendingSelection to -1.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class SearchSettingDialogListener extends ADialogListener {
	
	private NaviSetting setting;
	
	SearchSettingDialogListener(NaviSetting setting) {
		super();
		this.setting = setting;
	}
	
	@Override
	public void onCancelClicked() {
		setting.removeDialog(13);
        setting.pendingSelection = -1;
		setting.refreshSetting(false);
	}
	
	@Override
	public void onListViewItemSelected(int position, List<String> selectedIds) {
		super.onListViewItemSelected(position, selectedIds);
		// Positions beyond 1 change nothing, leaving any earlier pick in place.
		switch (position) {
		case 0:
			setting.pendingSelection = 0;
			break;
		case 1:
			setting.pendingSelection = 1;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onSureClicked(List<String> selectedIds) {
		if (setting.pendingSelection == -1) {
			setting.pendingSelection = setting.currentValue;
		}
		String[] values = Tool.getTool().getApplicationContext().getResources()
			.getStringArray(2131099675);
		// The event is sent only when the index falls inside the resource array; the setting is
		// written either way.
		if (values.length > setting.pendingSelection) {
			ThirdPartyStastics.onEvent("Setting_Search", values[setting.pendingSelection]);
		} 
		NaviSettings.getInstance().setSetting(NaviSettings.HIGHLIGHT_ROAD, setting.pendingSelection);
		// This is -1 when the details item is not in items.
		setting.OnClickTime = setting.items.indexOf(setting.getShowDetailsItem());
		setting.removeDialog(13);
	    setting.pendingSelection = -1;
		setting.refreshSetting(false);
	}
}
