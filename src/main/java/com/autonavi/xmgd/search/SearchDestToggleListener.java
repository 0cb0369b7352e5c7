/*
 * Steps the destination search button through states 0, 1 and 2. In state 0 it relabels the
 * button, sets search way 2 and searches the current area. In state 1 it hides the button and
 * searches with code 100000. In state 2 a click only shows the result list.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.callback.PoiManager;

class SearchDestToggleListener implements View.OnClickListener {
	private SearchDest dest;

	SearchDestToggleListener(SearchDest dest) {
		this.dest = dest;
	}

	public void onClick(View view) {
		dest.netResultList.setVisibility(View.VISIBLE);
		if (dest.buttonState == 0) {
			dest.buttonState = 1;
			dest.searchButton.setText(R.string.search_button_more_publish);
			dest.searchWay = 2;
			dest.startNetSearch(PoiManager.getInstance().getCurAdarea(), false);
		} else if (dest.buttonState == 1) {
			dest.buttonState = 2;
			dest.searchButton.setVisibility(View.GONE);
			dest.searchWay = 2;
			dest.netResultList.setVisibility(View.VISIBLE);
			dest.startNetSearch(100000, false);
		}
	}
}
