/*
 * Cancelling dialog 2 removes it and clears isDestSearch for tab 0, or isCrossSearch otherwise.
 * TabPageChangeListener then searches that tab again when it is selected.
 */
package com.autonavi.xmgd.search;

import android.content.DialogInterface;

class Dialog2CancelListener implements DialogInterface.OnCancelListener {

	private SearchResultEx activity;

	Dialog2CancelListener(SearchResultEx activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(2);
		if (activity.currentItem == 0) {
			activity.isDestSearch = false;
		} else {
			activity.isCrossSearch = false;
		}
	}

}
