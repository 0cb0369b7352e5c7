/*
 * Handles a tap on a favorites child row by logging a statistics event and then handing the
 * matching entry from SetUserPoi's historyResults to returnPoi.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class FavoriteChildClickListener implements ExpandableListView.OnChildClickListener
{
    private SetUserPoi poi;

    FavoriteChildClickListener(SetUserPoi poi)
    {
        this.poi = poi;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        ThirdPartyStastics.onEvent("Navi_Go_Favorites");
        // Only childPosition indexes historyResults and groupPosition is not consulted, so every
        // group reads from the same flat list.
        NaviPoi tempPoi = poi.historyResults.get(childPosition);
        poi.returnPoi(tempPoi);
        // Returning true marks the click as consumed.
        return true;
    }
}
