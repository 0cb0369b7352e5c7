/*
 * When the popup is dismissed, stores false under map_dialog_zhiling_setting in the cached
 * preferences; the map view passed to the constructor is not kept.
 */
package com.autonavi.xmgd.navigator;

import android.content.SharedPreferences;
import android.widget.PopupWindow.OnDismissListener;

import com.autonavi.xmgd.application.NaviApplication;

class MapDialogDismissListener implements OnDismissListener {

	MapDialogDismissListener(MapViewMode viewMode) {
	}

	@Override
	public void onDismiss() {

		SharedPreferences.Editor preferences = NaviApplication.cache_autonavi.edit();
		preferences.putBoolean("map_dialog_zhiling_setting", false);
		preferences.commit();

	}
}
