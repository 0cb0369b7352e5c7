/*
 * Click handler that starts real navigation from the whole-route view. It refreshes the layer
 * state, sets the traffic display option to both city and route traffic streams, and finishes the
 * view. It then flags MapLogicImpl to show the GPS dialog when that instance exists, and starts
 * navigation.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.logic.MapLogicImpl;

class GpsDialogClickListener implements View.OnClickListener {

    private MapWholeViewMode wholeView;

    GpsDialogClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onClick(View v) {

        wholeView.onLayerRefresh();
        NaviSettings.getInstance().setNaviParam(GParam.G_MAP_TMC_SHOW_OPTION,
                (GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue)
                        | (GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue));
        wholeView.finish();
        if (MapLogicImpl.shareInstance() != null) {
            MapLogicImpl.shareInstance().setNeedShowGpsDlg(true);
        }
        wholeView.startNavigation();
    }
}
