/*
 * Handles only cancel on dialog 2, by removing it. Confirm is not overridden here.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.utility.ADialogListener;

class SearchResultListDialogListener extends ADialogListener {
	private SearchResultActivity activity;

	SearchResultListDialogListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(2);
	}
}
