/*
 * Handles a tap on a group maneuver row's avoid label. It refreshes the map view's layer, copies
 * that row's position Bundle (childPosition -1) into mapView.avoidIndexBundle and shows dialog 3.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;

class GroupClickListener implements View.OnClickListener
{
    private RouteManeuverAdapter adapter;

    GroupClickListener(RouteManeuverAdapter adapter)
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
