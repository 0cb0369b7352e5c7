/*
 * Removes dialog 6 when it is cancelled, so the Activity forgets the managed dialog and builds it
 * anew on the next showDialog.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class DeleteDestinationCancelListener implements DialogInterface.OnCancelListener {
	private NavigatorEx navigator;
	
	DeleteDestinationCancelListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		navigator.removeDialog(6);
	}

}
