/*
 * Handles the multi-choice dialog 11 for the SHOW_ECOMPASS setting. Checked ids "0" and "1" are
 * combined into a value from 0 to 3. That value is held in setting.pendingSelection while the
 * dialog is open and recomputed from the final checks on confirm. Confirm then broadcasts a start
 * or stop intent to one fixed package, stores the value, sets OnClickTime to -1, removes the
 * dialog and refreshes the screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class TrafficSettingDialogListener extends ADialogListener {
	
	private NaviSetting setting;
	
	TrafficSettingDialogListener(NaviSetting setting) {
		super();
		this.setting = setting;
	}
	
	@Override
	public void onCancelClicked() {
		setting.removeDialog(11);
				setting.pendingSelection=-1;
		setting.refreshSetting(false);
	}
	
	@Override
	public void onListViewItemSelected(int position, List<String> selectedIds) {
		super.onListViewItemSelected(position, selectedIds);
		// Mapping: nothing checked gives 0, only "0" gives 1, only "1" gives 2, both give 3; id
		// "0" is bit 0 and id "1" is bit 1, and any other id is ignored.
		if(selectedIds.contains("0")&&selectedIds.contains("1")){
			 setting.pendingSelection = 3;
		}else if(selectedIds.contains("0")){
			 setting.pendingSelection = 1;
		}else if(selectedIds.contains("1")){
			 setting.pendingSelection = 2;
		}else{
			setting.pendingSelection = 0;
		}
	}
	
	@Override
	public void onSureClicked(List<String> selectedIds) {
		// Recomputed from the final checked list, so confirming without any tap still stores the
		// checked state.
		if(selectedIds.contains("0")&&selectedIds.contains("1")){
			 setting.pendingSelection = 3;
		}else if(selectedIds.contains("0")){
			 setting.pendingSelection = 1;
		}else if(selectedIds.contains("1")){
			 setting.pendingSelection = 2;
		}else{
			setting.pendingSelection = 0;
		}

		// This follows the new selection: auto-fetch is on when bit 0 (automatic broadcast) is
		// chosen, as Map starts it for 1 and 3, and off otherwise.
		if(setting.pendingSelection == 1 || setting.pendingSelection == 3){
			Intent intent = new Intent(
					"com.plugin.installapk.realtraffic.autogetcontent");
			// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the package even when it is
			// in the stopped state, and setPackage limits delivery to that one package.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			setting.sendBroadcast(intent);
		}else{
			Intent intent = new Intent(
					"com.plugin.installapk.realtraffic.removeautogetcontent");
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			setting.sendBroadcast(intent);
		}
		
		
		// The chosen value is logged only when Tool.LOG is on.
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "selectItem = " + setting.pendingSelection);
		}
		NaviSettings.getInstance().setSetting(NaviSettings.SHOW_ECOMPASS, setting.pendingSelection);
		setting.OnClickTime = -1;
		setting.removeDialog(11);
		setting.pendingSelection = -1;
		setting.refreshSetting(false);
		
	}
}
