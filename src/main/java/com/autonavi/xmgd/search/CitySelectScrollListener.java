/*
 * Each time the city list's scrolling comes to rest, records its first visible row in the static
 * CitySelect.lastIndex. The city-select click listeners reset this value to 0 when a result is
 * chosen.
 */
package com.autonavi.xmgd.search;

import android.widget.AbsListView;

class CitySelectScrollListener implements AbsListView.OnScrollListener {

	private CitySelect activity;

	CitySelectScrollListener(CitySelect activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state is handled, so positions passed during a fling are not stored.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			CitySelect.lastIndex = activity.listView.getFirstVisiblePosition();
		}
	}

}
