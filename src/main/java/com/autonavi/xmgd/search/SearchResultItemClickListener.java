/*
 * Tapping a city result removes dialog 2 and starts a network search for that city's code on the
 * tab in currentItem.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener{

	private SearchResultEx activity;

	SearchResultItemClickListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one before searchResults is indexed, so row 0 does
		// nothing. For example, row 3 selects searchResults index 2, and rows past the end are
		// ignored.
		position = position-1;
		if (activity.searchResults != null && position >= 0 && position < activity.searchResults.size()) {
			activity.removeDialog(2);
			if (activity.currentItem == 0) {
				activity.destFragment.startNetSearch(activity.searchResults.get(position).code, true);
			} else {
				activity.crossFragment.startNetSearch(activity.searchResults.get(position).code, true);
			}
		}
	}

}
