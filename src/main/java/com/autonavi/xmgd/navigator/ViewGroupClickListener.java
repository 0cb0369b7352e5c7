/*
 * Handles a tap on a group in the view screen's search result list. It makes the matching point
 * the route target, moves the map to it and shows its tip. It then detaches from the search
 * loader, as the cancel listener does.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;

class ViewGroupClickListener
        implements ExpandableListView.OnGroupClickListener
{
    private MapFordView view;

    ViewGroupClickListener(MapFordView fordView)
    {
        this.view = fordView;
    }

    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        try
        {
            this.view.dismissDialog(5);
        }
        catch (Exception e)
        {
            // the dialog may not have been shown
        }
        // groupPosition is checked against the pois length so that an index past the array is
        // never read. For example, with 3 groups and a pois array of length 2, a tap on the third
        // group selects nothing.
        if ((this.view.pois != null) && (this.view.pois.length != 0) && (groupPosition < this.view.pois.length))
        {
            NaviPoi poi = this.view.pois[groupPosition];
            PageStateManager.getInstance().setRoute(poi);
            this.view.naviLogic4.moveMap(poi.Coord.x, poi.Coord.y, GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
            this.view.showTipAndFillName(poi);
            // removeDialog drops the dialog's saved instance so it is built afresh the next time
            // it is shown; this happens only after a valid point was handled.
            this.view.removeDialog(5);
        }
        NaviApplication.setExternalAction(null);
        if (this.view.searchLoader != null)
        {
            this.view.searchLoader.removeListener(this.view);
            this.view.resultList.setDataLoaderHandler(null);
        }
        // Returning false lets the list also perform its default expand or collapse.
        return false;
    }
}
