/*
 * Click handler that removes the current search route from the map and hides the route result
 * button that goes with it.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ClearSearchRouteClickListener implements View.OnClickListener {
	private MapGuideMode host;

	ClearSearchRouteClickListener(MapGuideMode host) {
		this.host = host;
	}

    @Override
    public void onClick(View view) {
    	host.mapLogic.removeSearchRoute();
    	host.routeResultButton.setVisibility(View.INVISIBLE);
	}

}
