/*
 * Receives callbacks from an operation run for the map screen and turns its activity-start
 * requests into screen changes. An Intent that names an explicit component is recorded in
 * ActivityHistoryStack and started, and the map screen is then closed. An implicit Intent keeps
 * the map screen open. For action 17 it is started as is, and for action 18 it is read for a
 * NaviPoi goal that drives route calculation. onOperaStart and onOperaEnd do nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

class ActivityLauncherCallback implements OperaListener {

    private MapViewMode mapView;

    ActivityLauncherCallback(MapViewMode mapView) {

        this.mapView = mapView;
    }

    @Override
    public void onOperaEnd(int actionID, int retCode) {

    }

    @Override
    public void onOperaStart(int actionID) {

    }

    @Override
    public void doStartActivity(int actionID, Intent i) {

        // Requests are dropped once the map screen is finishing, so no activity is started from a
        // closing screen.
        if (mapView.isFinishing()) {
            return;
        }
        ComponentName name = i.getComponent();
        if (name != null) {
            // The class name is pushed before the start so the history stack holds the screen
            // being entered. The map screen then finishes, leaving the new activity in its place.
            ActivityHistoryStack.getInstance()
                    .pushAction(name.getClassName());
            mapView.startActivity(i);
            mapView.finish();
        } else {
            // Without a component, the map screen stays alive. Action 17 just starts the Intent,
            // action 18 is handled in place below, and any other action does nothing.
            if (actionID == 17) {
                mapView.startActivity(i);
            } else {
                switch (actionID) {
                case 18: {
                    // 路线规划
                    Serializable ser = i
                            .getSerializableExtra("atuonavi_action_param_poi");
                    if (ser != null && ser instanceof NaviPoi) {
                        NaviPoi naviPoi = (NaviPoi) ser;
                        // The goal is set in RouteManager first. If the map screen already holds
                        // route error info, that error is shown with the multi-route type instead
                        // of calculating. A missing or non-NaviPoi extra does nothing.
                        RouteManager.getInstance()
                                .addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL,
                                        naviPoi);
                        if (mapView.hasRouteErrorInfo()) {
                            mapView.showRouteError(GStatus.GD_ERR_NO_DATA,
                                    GCalRouteType.GROU_CAL_MULTI);
                        } else {
                            mapView.calcRoute();
                        }

                    }
                    break;
                }

                default:
                    break;
                }
            }
        }

    }

    @Override
    public void showToast(int resId) {
        Tool.getTool().showToast(resId, mapView.getApplicationContext());
    }

}
