/*
 * Turns expandable-list group clicks into picks from the history list.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.favorite.NaviPoi;

class SetUserPoiGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SetUserPoi poiActivity;
	
	SetUserPoiGroupClickListener(SetUserPoi activity) {
		poiActivity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Group 0 is not a history entry, so returning false lets the list handle it. Group n
		// returns historyPois element n-1 (group 1 picks element 0) and consumes the click.
		if (groupPosition > 0) {
			NaviPoi poi = poiActivity.historyPois.get(groupPosition - 1);
			poiActivity.returnPoi(poi);
			return true;
		}
		
		return false;
	}
}
