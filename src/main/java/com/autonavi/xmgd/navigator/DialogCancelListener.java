/*
 * On dialog cancel, clears the application's external action and, when a search loader exists,
 * detaches the map view from it and removes the POI list's loader handler.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.autonavi.xmgd.application.NaviApplication;

class DialogCancelListener implements OnCancelListener {
	
	private MapViewMode viewMode;
	
	DialogCancelListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		NaviApplication.setExternalAction(null);
		if (viewMode.searchDataLoader != null) {
			viewMode.searchDataLoader.removeListener(viewMode);
			viewMode.poiListView.setDataLoaderHandler(null);
		}
	}
}
