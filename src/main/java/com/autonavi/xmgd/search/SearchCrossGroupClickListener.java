/*
 * Opens the cross-search local results on the map at the clicked group position. Returning true
 * marks the click handled, so the group does not expand.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchCrossGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchCross cross;

	SearchCrossGroupClickListener(SearchCross cross) {
		this.cross = cross;
	}

	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		cross.openMapPois(groupPosition, cross.localResults);
		return true;
	}
}
