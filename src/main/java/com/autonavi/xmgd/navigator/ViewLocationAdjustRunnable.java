/*
 * When run, shows the tip for one located point on the view screen. It keeps the point given at
 * construction and reaches the screen through the listener's view field.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.favorite.NaviPoi;

class ViewLocationAdjustRunnable
        implements Runnable
{
    private ViewLocationListener listener;
    private NaviPoi location;

    ViewLocationAdjustRunnable(ViewLocationListener locationListener, NaviPoi poi)
    {
        this.listener = locationListener;
        this.location = poi;
    }

    public void run()
    {
        this.listener.view.showTipAndFillName(this.location);
    }
}
