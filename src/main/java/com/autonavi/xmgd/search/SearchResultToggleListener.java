/*
 * Toggles SearchResultActivity's net search. States 0 and 1 both move straight to state 2, hide
 * the more button and set search way 2. State 0 searches the current area code and state 1
 * searches with code 100000. In state 2 a click only shows the paged list.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.callback.PoiManager;

class SearchResultToggleListener implements View.OnClickListener {
	private SearchResultActivity activity;

	SearchResultToggleListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onClick(View view) {
		activity.pageableList.setVisibility(View.VISIBLE);
		if (activity.searchState == 0) {
			activity.searchState = 2;
			activity.moreButton.setVisibility(View.GONE);
			activity.searchWay = 2;
			activity.startNetSearch(PoiManager.getInstance().getCurAdarea(),
					false);
		} else if (activity.searchState == 1) {
			activity.searchState = 2;
			activity.moreButton.setVisibility(View.GONE);
			activity.searchWay = 2;
			activity.pageableList.setVisibility(View.VISIBLE);
			activity.startNetSearch(100000, false);
		}
	}
}
