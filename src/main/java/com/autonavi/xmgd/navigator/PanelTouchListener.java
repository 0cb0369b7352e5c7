/*
 * Touch listener for a panel of the whole-route view. Each touch refreshes the layer state, and
 * returning false leaves the event for the panel itself.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchListener implements View.OnTouchListener {

    private MapWholeViewMode wholeView;

    PanelTouchListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        wholeView.onLayerRefresh();
        return false;
    }
}
