/*
 * Removes dialog 3 when it is cancelled without a button, the same removal the admin-code list
 * dialog's buttons perform.
 */
package com.autonavi.xmgd.search;

import android.content.DialogInterface;

class SearchResultCancelListener implements DialogInterface.OnCancelListener {
	private SearchResultActivity activity;

	SearchResultCancelListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(3);
	}
}
