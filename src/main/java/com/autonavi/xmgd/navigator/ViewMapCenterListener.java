/*
 * On each map centre change event, refreshes the view screen's bottom panel, but only while the
 * NaviLogic shared instance exists. The event source and data are not used. A debug line is logged
 * when Tool.LOG is on.
 */
package com.autonavi.xmgd.navigator;

import android.util.Log;

import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.utility.Tool;

class ViewMapCenterListener
        implements EventSourceListener
{
    private MapFordView view;

    ViewMapCenterListener(MapFordView mapFordView)
    {
        this.view = mapFordView;
    }

    public void onEventOccured(EventSource source, Object data)
    {
        if (NaviLogic.shareInstance() != null)
        {
            if (Tool.LOG)
                Log.d("navi_debug", "[Map]OnMapCenterChanged");
            this.view.refreshBottomPanel();
        }
    }
}
