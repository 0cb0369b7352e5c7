package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchDestGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchDest dest;

	SearchDestGroupClickListener(SearchDest netx) {
		this.dest = netx;
	}

	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {
		// Opens the tapped group's local result on the map; returning true stops the group
		// expanding.
		dest.openMapPois(arg2, dest.localResults);
		return true;
	}
}
