/*
 * When an index is chosen from the external POI list, clears the route layer, sends that POI as a
 * new destination to a fixed package and finishes the map view. It then resets the external state
 * and removes dialog 5.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.favorite.NaviPoi;

class PoiSelectDialogListener implements OnIndexSelectedListener {

	private MapViewMode viewMode;
	
	PoiSelectDialogListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onIndexSelected(int index) {

		if (null != viewMode.externalPois && viewMode.externalPois.length != 0) {
			// An out-of-range index skips the launch but still runs the cleanup below.
			if (index < viewMode.externalPois.length) {
				viewMode.clearRouteLayer();

				NaviPoi naviPoi = viewMode.externalPois[index];

				Intent intent = new Intent();
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
				intent.putExtra("atuonavi_action_param_poi", naviPoi);
		    	viewMode.startActivity(intent);
				viewMode.finish();
			}
		}

		NaviApplication.setExternalAction(null);
		NaviApplication.setExtraItent(null);

		viewMode.removeDialog(5);

		// Detaching the loader stops it from calling back into the map view.
		if (viewMode.searchDataLoader != null) {
			viewMode.searchDataLoader.removeListener(viewMode);
			viewMode.poiListView.setDataLoaderHandler(null);
		}
	}
}
