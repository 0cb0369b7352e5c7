/*
 * Click handler that refreshes the layer state, calls isCurrentNaviLogic on the whole-route view
 * and sets the traffic display to show both city and route streams.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.callback.NaviSettings;

class OverviewRefreshClickListener implements View.OnClickListener {

    private MapWholeViewMode wholeView;

    OverviewRefreshClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onClick(View v) {

        wholeView.onLayerRefresh();
        wholeView.isCurrentNaviLogic();
        // The two stream flags are combined with bitwise OR into one option value.
        NaviSettings.getInstance().setNaviParam(GParam.G_MAP_TMC_SHOW_OPTION,
                (GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue)
                        | (GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue));

    }
}
