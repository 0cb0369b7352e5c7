/*
 * Handles dialog 9 for a plugin preference item. A tap stores the position in
 * setting.pendingSelection. For dialog type 3 it also folds the checked ids into a bit mask in
 * setting.multiChoiceValue. Confirm passes either the mask or the position to the plugin through
 * setIndex. Cancel and confirm both remove the dialog, reset pendingSelection to -1 and refresh
 * the settings screen.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.HashMap;
import java.util.List;

/* package */class PluginSettingDialogListener extends ADialogListener {
		private NaviSetting setting;
		private IPrefernceSettingItemPlugin plugin;

		PluginSettingDialogListener(NaviSetting setting,
				IPrefernceSettingItemPlugin plugin) {
			super();
			this.setting = setting;
			this.plugin = plugin;
		}

		@Override
		public void onCancelClicked() {
			setting.removeDialog(9);
			setting.pendingSelection = -1;
			setting.refreshSetting(false);
		}

		@Override
		public void onListViewItemSelected(int position, List<String> selectedIds) {
			super.onListViewItemSelected(position, selectedIds);
			setting.pendingSelection = position;
			// Before each use the plugin is told which setting it serves, read from the entry
			// under setting.selectedTag; the key string must match exactly the one the entries
			// were stored with.
			int settingNUm = (Integer) ((HashMap<?, ?>) (setting.pluginEntries
					.get(setting.selectedTag))).get("seting number");
			plugin.setSettingNum(settingNUm);

			if (plugin.getDialogType() == 3) {
				int index = -1;
				// one character per option, the first option is the lowest bit
				char[] result = new char[8];
				for (int j = 0; j < result.length; j++) {
					result[j] = '0';
				}
				// Worked example: checked ids "0" and "2" set the last and third-from-last
				// characters, giving "00000101", which parses to 5. Ids must lie in 0 to 7 to fit
				// the eight characters.
				for (int i = 0; i < selectedIds.size(); i++) {
					index = Integer.parseInt(selectedIds.get(i));
					result[result.length - 1 - index] = '1';
				}
				String tmp = String.valueOf(result);
				setting.multiChoiceValue = Integer.parseInt(tmp, 2);
			}
		}

		@Override
		public void onSureClicked(List<String> selectedIds) {
			int settingNUm = (Integer) ((HashMap<?, ?>) (setting.pluginEntries
					.get(setting.selectedTag))).get("seting number");
			plugin.setSettingNum(settingNUm);
			if (plugin.getDialogType() == 3) {
				// A value of -1 means no mask is set, and setIndex is not called.
				if (setting.multiChoiceValue != -1) {
					plugin.setIndex(setting.multiChoiceValue);
				}
			} else {
				// With no tap since the dialog opened, the preselected currentValue is applied.
				if (setting.pendingSelection == -1) {
					setting.pendingSelection = setting.currentValue;
				}
				plugin.setIndex(setting.pendingSelection);
			}
			// OnClickTime is set to -1 here rather than to an item index.
			setting.OnClickTime = -1;
			setting.removeDialog(9);
			setting.pendingSelection = -1;
			setting.refreshSetting(false);
		}
	}
