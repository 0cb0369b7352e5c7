/*
 * Adds highway panel hit testing to the guide screen's standard map gestures. A confirmed single
 * tap is passed to handleHighWayClick only when the highway plugin exists, the map logic instance
 * exists, and highway info is present and visible. The parent's handling runs afterwards in every
 * case.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.MapGestureHandler;
import com.autonavi.xmgd.logic.MapLogicImpl;

class GuideSingleTapListener extends MapGestureHandler
{
    private MapFordGuide guide;

    GuideSingleTapListener(MapFordGuide fordGuide)
    {
        super(fordGuide);
        this.guide = fordGuide;
    }

    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        if ((NaviApplication.getPluginExist_HighWay())
                && (MapLogicImpl.shareInstance() != null)
                && (MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo())
                && (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()))
        {
            int x = (int)event.getX();
            // The status bar height is added to y, which shifts the point down by that height. For
            // example, a tap at y 200 under a 50 px bar becomes 250.
            int y = (int)(NaviApplication.getStatusBarHeight() + (int)event.getY());
            this.guide.handleHighWayClick(x, y);
        }
        return super.onSingleTapConfirmed(event);
    }
}
