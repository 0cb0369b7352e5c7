/*
 * When the check box changes, dismisses the hasRouteError popup and stores FOOTPOINT_STYLE:
 * unchecked writes 1 and checked writes 0.
 */
package com.autonavi.xmgd.navigator;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.autonavi.xmgd.callback.NaviSettings;

class ZhilingCheckedListener implements OnCheckedChangeListener {
	
	private MapViewMode viewMode;
	
	ZhilingCheckedListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		viewMode.hasRouteError.dismiss();
		// The stored value is the inverse of the checked state, so checking the box selects style
		// 0.
		if (!isChecked)
			NaviSettings.getInstance().setSetting(
					NaviSettings.FOOTPOINT_STYLE, 1);
		else
			NaviSettings.getInstance().setSetting(
					NaviSettings.FOOTPOINT_STYLE, 0);

	}

}
