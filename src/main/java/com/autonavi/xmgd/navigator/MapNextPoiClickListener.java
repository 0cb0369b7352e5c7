/*
 * Click handler that steps the show-map logic to the next POI, whatever view was clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapNextPoiClickListener implements OnClickListener {
	
	private MapShowMapMode mapMode;

	MapNextPoiClickListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void onClick(View v) {

		mapMode.showMapLogic.showNextPoi();
	}

}
