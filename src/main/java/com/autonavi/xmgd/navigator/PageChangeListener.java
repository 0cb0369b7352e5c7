package com.autonavi.xmgd.navigator;

import android.support.v4.view.ViewPager;

import com.autonavi.xmgd.utility.Tool;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    private MapWholeViewMode wholeView;

    PageChangeListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only page selection is handled: paging first switches the engine's guide route, then redraws
     * the indicators for the new page.
     */
    @Override
    public void onPageSelected(int position) {

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【onPageScrollStateChanged】" + "arg0 = " + position);
        }
        wholeView.changeGuideRoute(position);
        wholeView.updateRouteIndicators(position);
    }
}
