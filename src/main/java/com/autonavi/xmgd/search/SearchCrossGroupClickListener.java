package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

class SearchCrossGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchCross cross;

	SearchCrossGroupClickListener(SearchCross netx) {
		this.cross = netx;
	}

	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {
		// Opens the tapped group's local result on the map; returning true stops the group
		// expanding.
		cross.openMapPois(arg2, cross.localResults);
		return true;
	}
}
