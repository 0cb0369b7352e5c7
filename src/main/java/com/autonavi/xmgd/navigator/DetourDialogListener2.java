/*
 * Looks up the maneuver picked on the whole-route view through the group and child positions
 * stored in its avoidIndexBundle, then asks RouteManager to avoid that road once. On success it
 * shows dialog 4 with a journey POI's name and recalculates the route. The dialog is dismissed if
 * recalculation fails, and cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GDetourRoadInfo;
import com.autonavi.xm.navigation.engine.dto.GManeuverText;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/*
 * 规避点确定按钮监听器
 */
class DetourDialogListener2 extends ADialogListener {

    private MapWholeViewMode wholeView;

    DetourDialogListener2(MapWholeViewMode wholeView) {

        super();
        this.wholeView = wholeView;
    }

    @Override
    public void onSureClicked(List<String> edit) {

        ThirdPartyStastics
                .onEvent("Overview_step_aside");

        GManeuverText text = null;
        // A childPosition of -1 marks a top-level maneuver. Otherwise the child index selects a
        // sub-maneuver inside that group, so group 2, child 1 reads
        // pManeuverText[2].pstSubManeuverText[1].
        if (wholeView.avoidIndexBundle.getInt("childPosition") == -1) {
            text = wholeView.maneuverTexts.pManeuverText[wholeView.avoidIndexBundle
                    .getInt("groupPosition")];
        } else {
            text = wholeView.maneuverTexts.pManeuverText[wholeView.avoidIndexBundle
                    .getInt("groupPosition")].pstSubManeuverText[wholeView.avoidIndexBundle
                    .getInt("childPosition")];
        }
        GDetourRoadInfo eviation = new GDetourRoadInfo();
        eviation.eOption = GDetourOption.GDETOUR_OPTION_ONCE;
        eviation.nIndex = text.nID;
        eviation.stObjectId = text.stObjectId;
        eviation.Coord = text.Coord;
        if (RouteManager.getInstance().addDetourRoad(eviation) == GStatus.GD_ERR_OK) {
            NaviPoi[] naviPois = RouteManager.getInstance().getJourneyPois();

            Bundle args = new Bundle();
            args.putString("dest_name", naviPois[6].szName);

            // The dialog is shown before recalculation starts, so it is up while reCalRoute runs
            // and is closed only on a non-OK status.
            wholeView.showDialog(4, args);

            if (RouteManager.getInstance().reCalRoute(
                    GCalRouteType.GROU_CAL_RECAL) != GStatus.GD_ERR_OK) {
                // 算路失败则关闭对话框
                wholeView.dismissDialog(4);

            }
        }

    }

    @Override
    public void onCancelClicked() {

    }
}
