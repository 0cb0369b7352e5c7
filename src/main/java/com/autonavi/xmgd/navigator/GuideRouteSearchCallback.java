/*
 * Receives the result of a route search started from the guide screen. Whatever the outcome, it
 * first unlocks the screen orientation and closes dialog 4. A non-empty result adds the searched
 * route to the map and updates the route button's visibility, while a null or empty array shows a
 * no-data toast instead.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

class GuideRouteSearchCallback
        implements MapLogicImpl.ISearchRoute
{
    private MapFordGuide guide;

    GuideRouteSearchCallback(MapFordGuide fordGuide)
    {
        this.guide = fordGuide;
    }

    public void onRouteSearchResult(int searchRouteType, NaviPoi[] pois)
    {
        this.guide.unlockCurrentOrientation();
        this.guide.dismissDialog(4);
        if ((pois != null) && (pois.length != 0))
        {
            this.guide.mapLogic2.addSearchRoute();
            this.guide.updateRouteButtonVisibility();
        }
        else
        {
            Tool.getTool().showToast(this.guide.getString(R.string.toast_navi_serchroute_nodata), this.guide.getApplicationContext());
        }
    }
}
