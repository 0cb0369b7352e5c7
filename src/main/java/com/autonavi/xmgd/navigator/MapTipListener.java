/*
 * When the map view removes its tip POI, clears mapLogic's showing tip too.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.view.MapView;

class MapTipListener implements MapView.IMapViewListener {
	private Map map;
	MapTipListener(Map map)
	{
		this.map = map;
	}

	@Override
	public void onRemoveTipPoi() {
		map.mapLogic.setShowingTip(null);
	}

}
