/*
 * Opens the search page only while canClick is true. The flag is cleared first, so repeated taps
 * are ignored until it is set true again. Each accepted tap logs Map_Search_Button.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SearchButtonClickListener implements OnClickListener {

	private MapViewMode viewMode;

	SearchButtonClickListener(MapViewMode viewMode) {

		this.viewMode = viewMode;
	}

	@Override
	public void onClick(View v) {
		if (viewMode.canClick) {
			viewMode.canClick = false;
			ThirdPartyStastics.onEvent("Map_Search_Button");
			viewMode.openSearchPage();
		}
	}

}
