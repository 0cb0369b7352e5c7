/*
 * View click handler that only asks NaviSetting to show dialog id 0.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class OpenDialogClickListener implements android.view.View.OnClickListener {
	private NaviSetting naviSetting;

	OpenDialogClickListener(NaviSetting naviSetting) {
		this.naviSetting = naviSetting;
	}

	@Override
	public void onClick(View v) {
		naviSetting.showDialog(0);
	}
}
