/*
 * Confirmation handler for restoring settings. Sure logs a statistics event, resets NaviSettings
 * and resets each plugin listed in NaviSetting.pluginEntries. It then writes two stored
 * preferences back to fixed values and refreshes the whole settings list. Cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.controls.PluginEntry;
import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.HashMap;
import java.util.List;

class ResetDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	ResetDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> selections) {
	    ThirdPartyStastics.onEvent("Setting_reset");
	    
		NaviSettings.getInstance().resetSettings();

		// Each pluginEntries element is a HashMap whose "plugin" key holds a PluginEntry; a null
		// or empty list skips the loop.
		if (naviSetting.pluginEntries != null && naviSetting.pluginEntries.size() > 0) {
			int size = naviSetting.pluginEntries.size();
			for (int j = 0; j < size; j++) {
				IPrefernceSettingItemPlugin plugin = (IPrefernceSettingItemPlugin) ((PluginEntry) ((HashMap) naviSetting.pluginEntries
						.get(j)).get("plugin")).plugin.getPlugin();
				plugin.reset();
			}
		}

		// commit() writes each preference synchronously, so both values are saved before
		// refreshSettings() runs.
		NaviApplication.cache_autonavi.edit().putBoolean("ignore_warn", false)
				.commit();

		SharedPreferences userInfo = naviSetting
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo.edit().putString("index1", "3").commit();

		naviSetting.refreshSettings();
	}
}
