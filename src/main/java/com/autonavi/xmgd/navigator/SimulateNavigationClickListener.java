/*
 * Click handler that starts simulated navigation from the whole-route view. It sets the traffic
 * display to city and route streams, refreshes the layer state and records a statistics event. It
 * then resets mapLayerLogic if present, calls goCar on naviLogic10, finishes the view and starts
 * the demo.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SimulateNavigationClickListener implements View.OnClickListener {

    private MapWholeViewMode wholeView;

    SimulateNavigationClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onClick(View v) {

        NaviSettings.getInstance().setNaviParam(GParam.G_MAP_TMC_SHOW_OPTION,
                (GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue)
                        | (GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue));
        wholeView.onLayerRefresh();
        ThirdPartyStastics
                .onEvent("Overview_Simulate_Navigation");
        if (wholeView.mapLayerLogic != null) {
            wholeView.mapLayerLogic.reset();
        }
        wholeView.naviLogic10.goCar();
        wholeView.finish();
        wholeView.startDemo();
    }
}
