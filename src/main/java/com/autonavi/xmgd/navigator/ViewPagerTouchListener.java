/*
 * Touch listener on the view pager. Every touch refreshes the layer state and returns false, so
 * paging swipes still work.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchListener implements View.OnTouchListener {

    private MapWholeViewMode wholeView;

    ViewPagerTouchListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        wholeView.onLayerRefresh();
        return false;
    }
}
