/*
 * Cancelling dialog 3 removes it rather than dismissing it, so the activity builds it afresh the
 * next time it is shown.
 */
package com.autonavi.xmgd.search;

import android.content.DialogInterface;

class Dialog3CancelListener implements DialogInterface.OnCancelListener{

	private SearchResultEx activity;

	Dialog3CancelListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(3);
	}

}
