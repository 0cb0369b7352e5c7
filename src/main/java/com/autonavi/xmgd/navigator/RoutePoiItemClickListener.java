/*
 * Turns a tapped route row into a slot index in listDialogSelection, then passes that slot to
 * openSetUserPoi.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.utility.Tool;

class RoutePoiItemClickListener implements AdapterView.OnItemClickListener {

	private NavigatorEx navigator;
	
	RoutePoiItemClickListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if (Tool.LOG)
			Tool.LOG_D("autonavi.chz",
					"【onItemClick 】arg2 =   " + position + " mRoutePois.length-1 = "
							+ (navigator.routePois.length - 1));
		// Row 0 is slot 0. The last shown row, waypointCount-1, is slot 6, so with waypointCount
		// 4, row 3 maps to 6 while rows 1 and 2 keep their numbers.
		if (position == 0) {
			navigator.listDialogSelection = 0;

		} else if (position == navigator.waypointCount - 1) {
			navigator.listDialogSelection = 6;

		} else if (position < navigator.waypointCount - 1) {
			if (position == 1) {
				navigator.listDialogSelection = 1;
			} else if (position == 2) {
				navigator.listDialogSelection = 2;

			} else if (position == 3) {

				navigator.listDialogSelection = 3;

			} else if (position == 4) {

				navigator.listDialogSelection = 4;

			} else if (position == 5) {

				navigator.listDialogSelection = 5;
			}
		}
		// A position that none of the branches matches keeps the previous listDialogSelection, and
		// openSetUserPoi still runs with it.
		navigator.openSetUserPoi(navigator.listDialogSelection);
	}
}
