/*
 * Handles a tap on a child maneuver row's avoid label. It refreshes the map view's layer, copies
 * the row's position Bundle from the tapped view's tag into mapView.avoidIndexBundle, then shows
 * dialog 3.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;

class ChildClickListener implements View.OnClickListener
{
    private RouteManeuverAdapter adapter;

    ChildClickListener(RouteManeuverAdapter adapter)
    {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.mapView.onLayerRefresh();
        adapter.mapView.avoidIndexBundle = (Bundle) v.getTag();
        adapter.mapView.showDialog(3);
    }
}
