/*
 * Handles SearchResultEx's dialog 4 for the tab in currentItem. Cancelling removes the dialog and
 * clears that tab's isDestSearch or isCrossSearch flag. Confirming removes it and starts that
 * tab's network search in PoiManager's current area.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ResetDialogListener extends ADialogListener {

	private SearchResultEx activity;

	ResetDialogListener(SearchResultEx activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(4);
		if (activity.currentItem == 0) {
			activity.isDestSearch = false;
		} else {
			activity.isCrossSearch = false;
		}
	}

	@Override
	public void onSureClicked(List<String> selectTypes) {
		activity.removeDialog(4);
		if (activity.currentItem == 0) {
			// The flag passed here is false, while SearchResultItemClickListener passes true after
			// a city is picked from the list.
			activity.destFragment.startNetSearch(PoiManager.getInstance().getCurAdarea(), false);
		} else {
			activity.crossFragment.startNetSearch(PoiManager.getInstance().getCurAdarea(), false);
		}
	}

}
