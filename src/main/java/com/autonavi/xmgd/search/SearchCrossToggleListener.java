/*
 * Steps the cross-search action button through states 0, 1 and 2. In state 0 it relabels the
 * button, sets search way 2 and searches the current area. In state 1 it hides the button and
 * searches with code 100000. In state 2 a click only shows the net list.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.callback.PoiManager;

class SearchCrossToggleListener implements View.OnClickListener {
	private SearchCross cross;

	SearchCrossToggleListener(SearchCross cross) {
		this.cross = cross;
	}

	public void onClick(View view) {
		cross.netList.setVisibility(View.VISIBLE);
		if (cross.buttonState == 0) {
			cross.buttonState = 1;
			cross.actionButton.setText(R.string.search_button_more_publish);
			cross.currentSearchWay = 2;
			cross.startNetSearch(PoiManager.getInstance().getCurAdarea(), false);
		} else if (cross.buttonState == 1) {
			cross.buttonState = 2;
			cross.actionButton.setVisibility(View.GONE);
			cross.currentSearchWay = 2;
			cross.netList.setVisibility(View.VISIBLE);
			cross.startNetSearch(100000, false);
		}
	}
}
