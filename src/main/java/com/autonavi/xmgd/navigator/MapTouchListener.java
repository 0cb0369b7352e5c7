/*
 * Touch listener on the whole-route map that refreshes the layer state on every touch. It returns
 * false, so the touch still reaches the view.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {

    private MapWholeViewMode wholeView;

    MapTouchListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        wholeView.onLayerRefresh();
        return false;
    }
}
