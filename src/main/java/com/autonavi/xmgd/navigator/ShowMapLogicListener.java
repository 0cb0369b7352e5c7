/*
 * Applies show-map logic events to the map. POI lists are added to or removed from the map view's
 * POI layer and the map is repainted. A POI can be centered with a tip, and going back removes the
 * tip.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IShowMapLogic.IMapShowLogicListener;

import java.util.ArrayList;

class ShowMapLogicListener implements IMapShowLogicListener {
	private MapShowMapMode mapMode;

	ShowMapLogicListener(MapShowMapMode mapMode) {
		this.mapMode = mapMode;
	}

	@Override
	public void addShowMapPois(ArrayList<NaviPoi> pois) {
		// Without mapLogic the POI change is skipped, and so is the repaint.
		if (null != mapMode.mapLogic) {
			mapMode.mapLogic.getMapView()
					.addPoiLayer(pois, mapMode.resultData, mapMode.hitRect);
			mapMode.naviLogic.repaintMap();
		}
	}

	@Override
	public void moveAndShowTip(NaviPoi poi, boolean refreshForce) {
		if (null != mapMode.naviLogic) {
			mapMode.naviLogic.moveMap(poi.Coord.x, poi.Coord.y,
					GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
		}
		// The tip and the zoom buttons update even when naviLogic is null and the map did not
		// move.
		mapMode.showTipAndFillName(poi);
		
		mapMode.updateZoomButtons();
	}

	@Override
	public void removeShowMapPois(ArrayList<NaviPoi> pois) {
		if (null != mapMode.mapLogic) {
			mapMode.mapLogic.getMapView().removePoiLayer(pois);
			mapMode.naviLogic.repaintMap();
		}
	}

	@Override
	public void onShowMapBack() {
		if (null != mapMode.mapLogic) {
			mapMode.mapLogic.getMapView().removeTipPoi(true);
		}

	}
}
