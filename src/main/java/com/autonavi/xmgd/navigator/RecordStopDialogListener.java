/*
 * Confirm handler for the stop dialog on the whole-route view. It finishes the view, deletes the
 * guide route and resets the traffic display to city and route streams. It then ends the driving
 * record: a GPS recording is stopped, and otherwise an automatic score is computed. If either
 * reports a record, the map and the record detail screen are pushed onto ActivityHistoryStack and
 * the detail screen opens. Otherwise it returns to the map view mode.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.drivingrecord.DrivingRecordDetailActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class RecordStopDialogListener extends ADialogListener {

    private MapWholeViewMode wholeView;

    RecordStopDialogListener(MapWholeViewMode wholeView) {

        super();
        this.wholeView = wholeView;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onSureClicked(List<String> edittext) {

        wholeView.finish();
        wholeView.guideRouteManager.deleteRoute();
        NaviSettings.getInstance().setNaviParam(GParam.G_MAP_TMC_SHOW_OPTION,
                (GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue)
                        | (GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue));

        boolean hasDriRec = false;
        if (DrivingRecordLogic.isGpsRecord) {
            hasDriRec = DrivingRecordLogic.getInstance().stopRecordGps(wholeView, false,
                    false, false);
        } else {
            hasDriRec = DrivingRecordLogic.getInstance().dealAutoScore(wholeView, false);
        }
        if (hasDriRec) {
            // The map entry is pushed before the detail entry, so the stack holds them in that
            // order.
            ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(),
                    "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
            ActivityHistoryStack.getInstance().pushAction(
                    DrivingRecordDetailActivity.class.getName());
            Intent dlgIntent = new Intent(wholeView, DrivingRecordDetailActivity.class);
            wholeView.startActivity(dlgIntent);

        } else {
            wholeView.gotoMapViewMode();
        }
        wholeView.finish();
    }
}
