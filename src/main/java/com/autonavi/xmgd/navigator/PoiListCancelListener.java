/*
 * Cancelling the POI list dialog hides the route-error adapter's children, drops the routes stored
 * in PageStateManager and clears the external action, so the next list starts empty.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.PageStateManager;

class PoiListCancelListener implements OnCancelListener {
	
	private MapViewMode viewMode;
	
	PoiListCancelListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		viewMode.routeErrorAdapter.setChildrenVisible(false);

		PageStateManager.getInstance().setRoutes(null);

		NaviApplication.setExternalAction(null);
	}
	
}
