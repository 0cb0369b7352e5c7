package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.MapGestureHandler;
import com.autonavi.xmgd.logic.MapLogicImpl;

/**
 * Tap handler for the guide screen that sends taps to guidepost hit-testing only while highway
 * info exists and is visible.
 */
class GuideSingleTapListener extends MapGestureHandler
{
    private MapFordGuide guide;

    GuideSingleTapListener(MapFordGuide paramMapFordGuide)
    {
        super(paramMapFordGuide);
        this.guide = paramMapFordGuide;
    }

    public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent)
    {
        if ((NaviApplication.getPluginExist_HighWay())
                && (MapLogicImpl.shareInstance() != null)
                && (MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo())
                && (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()))
        {
            int i = (int)paramMotionEvent.getX();
            // The status bar height is added to y, so onGuidepostClick gets screen-based
            // coordinates; e.g. y=100.7 becomes 100, and with a 25-pixel bar gives 125.
            int j = (int)(NaviApplication.getStatusBarHeight() + (int)paramMotionEvent.getY());
            this.guide.handleHighWayClick(i, j);
        }
        // Default gesture handling always runs afterwards, whether or not the guidepost check
        // fired.
        return super.onSingleTapConfirmed(paramMotionEvent);
    }
}
