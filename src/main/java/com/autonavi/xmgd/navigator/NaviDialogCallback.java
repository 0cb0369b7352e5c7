/*
 * Reacts to TMC login, update, state and city events for MapWholeViewMode. Each failure callback
 * and onCitySelected clear the avoiding flag and remove dialog 5. onTmcStateChanged only removes
 * dialog 5 and leaves the flag as it was. A successful update also locks the screen orientation,
 * shows dialog 1016 and may recalculate the route.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.TmcListener;
import com.autonavi.xmgd.controls.RouteGuideData;

class NaviDialogCallback implements TmcListener
{
    private MapWholeViewMode mapView;

    NaviDialogCallback(MapWholeViewMode mapView)
    {
        this.mapView = mapView;
    }

    @Override
    public void onLoginFailed()
    {
        mapView.avoiding = false;
        mapView.removeDialog(5);
    }

    @Override
    public void onLoginNetError(int reason)
    {
        mapView.avoiding = false;
        mapView.removeDialog(5);
    }

    @Override
    public void onUpdateSuccess()
    {
        mapView.removeDialog(5);
        mapView.lockCurrentOrientation();
        mapView.showDialog(1016);
        // The route is recalculated only when the selected route was not already using TMC and an
        // avoid was pending. skipTimerReset is set just before calcRoute is called. The avoiding
        // flag is read here first and cleared afterwards in both cases.
        if (!((RouteGuideData) mapView.guideRoutes.get(mapView.selectedRouteIndex)).routeInfo.bUseTMC && mapView.avoiding)
        {
            mapView.skipTimerReset = true;
            mapView.calcRoute();
        }
        mapView.avoiding = false;
    }

    @Override
    public void onUpdateNetError(int reason)
    {
        mapView.avoiding = false;
        mapView.removeDialog(5);
    }

    @Override
    public void onUpdateFailed()
    {
        mapView.avoiding = false;
        mapView.removeDialog(5);
    }

    @Override
    public void onTmcStateChanged(boolean tmcState)
    {
        mapView.removeDialog(5);
    }

    @Override
    public void onCitySelected(int cityID)
    {
        mapView.avoiding = false;
        mapView.removeDialog(5);
    }
}
