/*
 * Confirming empties SearchActivity's history, sets the history adapter's items to null and
 * refreshes it, then removes the footer view from the history list. Cancel does nothing.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchClearDialogListener extends ADialogListener {
	private SearchActivity activity;

	SearchClearDialogListener(SearchActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		activity.history.clear();
		activity.historyAdapter.setItems(null);
		activity.historyAdapter.notifyDataSetChanged();
		activity.historyList.removeFooterView(activity.footerView);
	}

}
