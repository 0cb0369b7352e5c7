/*
 * Handles the retry dialog 4. Cancel removes it and leaves through exitPage. Confirm removes it
 * and retries by calling performClick on the activity's more button, which runs whatever listener
 * that button holds.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class SearchResultRetryDialogListener extends ADialogListener {
	private SearchResultActivity activity;

	SearchResultRetryDialogListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(4);
		activity.exitPage();
	}

	@Override
	public void onSureClicked(List<String> attachs) {
		activity.removeDialog(4);
		activity.moreButton.performClick();
	}
}
