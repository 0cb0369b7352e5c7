/*
 * Any click on its view dismisses the map view's hasRouteError popup; the clicked view is ignored.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class ViewDismissClickListener implements OnClickListener {
	
	private MapViewMode viewMode;

	ViewDismissClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void onClick(View view) {

		viewMode.hasRouteError.dismiss();
		

	}

}
