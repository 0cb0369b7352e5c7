/*
 * Touch listener on the route list. Every touch refreshes the layer state and returns false, so
 * the list still handles scrolling and taps.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class RouteListTouchListener implements View.OnTouchListener {
    private MapWholeViewMode wholeView;

    RouteListTouchListener(MapWholeViewMode wholeView) {
        this.wholeView = wholeView;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        wholeView.onLayerRefresh();

        return false;
    }
}
