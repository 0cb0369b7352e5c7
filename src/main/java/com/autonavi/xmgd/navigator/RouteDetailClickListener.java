/*
 * Click handler that toggles the route-detail list. It records a statistics event, flips the
 * stored show_list flag (read as false when absent) in the shared cache and refreshes the routes
 * from index 0.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class RouteDetailClickListener implements View.OnClickListener {

    private MapWholeViewMode wholeView;

    RouteDetailClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onClick(View v) {

        wholeView.onLayerRefresh();
        ThirdPartyStastics.onEvent("Overview_Route_Detail");
        boolean param = NaviApplication.cache_autonavi.getBoolean("show_list", false);
        NaviApplication.cache_autonavi.edit().putBoolean("show_list", !param).commit();
        wholeView.refreshRoutes(0);

    }
}
