/*
 * Handles the day/night-mode choice dialog, id 3, through NaviSetting's shared pendingSelection
 * field. A list selection only stages the chosen GMapDayNightMode ordinal. Sure writes it to
 * NaviSettings.DAY_NIGHT_MODE, refreshes both the day/night and navigation-colour rows, then
 * removes the dialog, while cancel discards it. Both exits put pendingSelection back to -1, the
 * no-pick marker, before refreshing the list.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GMapDayNightMode;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DayNightDialogListener extends ADialogListener {
	private NaviSetting naviSetting;

	DayNightDialogListener(NaviSetting naviSetting) {
		super();
		this.naviSetting = naviSetting;
	}

	@Override
	public void onCancelClicked() {
		naviSetting.removeDialog(3);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}

	@Override
	public void onListViewItemSelected(int index, List<String> selections) {
		super.onListViewItemSelected(index, selections);

		// Only indexes equal to the DAY, NIGHT or AUTO ordinals are staged; any other index leaves
		// the earlier pendingSelection as it was.
		if (index == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY.ordinal()) {
			naviSetting.pendingSelection = GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY
					.ordinal();
		} else if (index == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT
				.ordinal()) {
			naviSetting.pendingSelection = GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT
					.ordinal();
		} else if (index == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
				.ordinal()) {
			naviSetting.pendingSelection = GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
					.ordinal();
		}
	}

	@Override
	public void onSureClicked(List<String> selections) {
		// With no pick, NaviSetting.currentValue is saved instead.
		if (naviSetting.pendingSelection == -1) {
			naviSetting.pendingSelection = naviSetting.currentValue;
		}

		NaviSettings.getInstance().setSetting(NaviSettings.DAY_NIGHT_MODE,
				naviSetting.pendingSelection);

		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.dayNightModeItem));
		naviSetting.refreshSetting(naviSetting.items.indexOf(naviSetting.naviColorItem));

		naviSetting.removeDialog(3);
		naviSetting.pendingSelection = -1;

		naviSetting.refreshSetting(false);
	}
}
