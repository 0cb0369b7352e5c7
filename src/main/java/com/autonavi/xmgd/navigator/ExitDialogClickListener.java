/*
 * Dialog button listener that leaves the whole-route view: it finishes the view, deletes the guide
 * route through guideRouteManager and then goes to the map view mode.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {

    private MapWholeViewMode wholeView;

    ExitDialogClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        wholeView.finish();
        wholeView.guideRouteManager.deleteRoute();
        wholeView.gotoMapViewMode();
    }
}
