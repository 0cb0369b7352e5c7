/*
 * Opens the destination-search local results on the map at the clicked group position. Returning
 * true marks the click handled, so the group does not expand.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchDestGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchDest dest;

	SearchDestGroupClickListener(SearchDest dest) {
		this.dest = dest;
	}

	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		dest.openMapPois(groupPosition, dest.localResults);
		return true;
	}
}
