package com.autonavi.xmgd.navigator;

import android.support.v4.view.ViewPager;

import com.autonavi.xmgd.utility.Tool;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    private MapWholeViewMode wholeView;

    PageChangeListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Only page selection is handled: paging first switches the engine's guide route, then redraws
     * the indicators for the new page.
     */
    @Override
    public void onPageSelected(int arg0) {

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【onPageScrollStateChanged】" + "arg0 = " + arg0);
        }
        wholeView.changeGuideRoute(arg0);
        wholeView.updateRouteIndicators(arg0);
    }
}
