/*
 * Flips the sort type between 1 and 2 and applies it to both tab fragments. It stores the values
 * they return and refreshes the right button.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class ToggleModeListener implements View.OnClickListener{

	private SearchResultEx activity;

	ToggleModeListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// A sortType other than 1 or 2 is left unchanged but is still applied to both fragments.
		if (activity.sortType == 1) {
			activity.sortType = 2;
		} else if (activity.sortType == 2) {
			activity.sortType = 1;
		}
		activity.destSortType = activity.destFragment.changeSortType(activity.sortType);
		activity.crossSortType = activity.crossFragment.applySortType(activity.sortType);
		activity.updateRightButton();
	}
}
