/*
 * Reads one goal POI or a list of journey points from the launching intent, passes them to
 * RouteManager, and then either starts route calculation or reports the error status at once. The
 * wait layout stays on screen while the route is calculated. The route listener is registered in
 * onCreate and onStart and removed in onStop. A missing intent or missing points shows a toast,
 * returns to the map view and finishes.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GJourneyPointType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * 路径计算页面
 */
public class MapCalRouteMode extends GDMapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a finish-and-reboot is pending, the activity ends before any layout is set or the
        // intent is read.
        if (isNeedFinishAndReboot()) {
    		finish(); return;
    	}
    	
        setContentView(R.layout.map_wait);

        Intent intent = getIntent();
        if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[MapCalRouteMode] onCreate " + intent);
        if(null == intent) {
            Tool.getTool().showToast("路径规划失败，传入参数为空！", getApplicationContext());
            gotoMapViewMode();
            finish();
            return;
        }

        // The single POI wins: when both extras are present, the list is ignored. A list counts
        // only if it has at least one entry.
        NaviPoi poi = (NaviPoi) intent.getSerializableExtra("atuonavi_action_param_poi");
        @SuppressWarnings("unchecked")
        ArrayList<NaviPoi> aNaviPoi = (ArrayList<NaviPoi>) intent.getSerializableExtra("atuonavi_action_param_poi_list");

        GStatus gStatus;
        if (null != poi) {
            gStatus = RouteManager.getInstance().addJourneyPoint(GJourneyPointType.GJOURNEY_GOAL, poi);
        } else if (aNaviPoi != null && aNaviPoi.size() > 0) {
            gStatus = RouteManager.getInstance().setJourneyPoints(aNaviPoi);
        } else {
            Tool.getTool().showToast("路径规划失败，传入POI为空！", getApplicationContext());
            gotoMapViewMode();
            finish();
            return;
        }

        // Any status other than GD_ERR_OK skips calculation and passes the status to
        // onRouteCalculated with the multi-route type. GD_ERR_NO_DATA first fetches the route
        // error info.
        if (gStatus != GStatus.GD_ERR_OK) {
            if (gStatus == GStatus.GD_ERR_NO_DATA) {
                RouteManager.getInstance().fetchRouteErrorInfo();
            }
            onRouteCalculated(gStatus, GCalRouteType.GROU_CAL_MULTI);
        } else {
            // The listener is registered before calcRoute is called.
            registerRouteListener();
            calcRoute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNeedFinishAndReboot()) {}
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerRouteListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterRouteListener();
    }
}
