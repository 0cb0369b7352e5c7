/*
 * Forwards map-layer tip changes to the map screen, which shows the tip and fills in its name; a
 * null center is ignored.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLayerTipLogic.IMaplayerTipCallback;

class MapLayerTipCallback implements IMaplayerTipCallback {

    private MapViewMode mapView;

    MapLayerTipCallback(MapViewMode mapView) {

        this.mapView = mapView;
    }

    @Override
    public void onMapLayerTipChanged(NaviPoi center) {

        if (center != null) {
            mapView.showTipAndFillNameResult(center);
        }
    }
}
