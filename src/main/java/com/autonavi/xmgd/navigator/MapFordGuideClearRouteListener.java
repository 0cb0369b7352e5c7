/*
 * Click listener that removes the search route through the map logic and hides the route button.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapFordGuideClearRouteListener implements OnClickListener {
	MapFordGuideClearRouteListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onClick(View v) {
		guide.mapLogic2.removeSearchRoute();
		guide.routeButton.setVisibility(View.INVISIBLE);
	}

}
