/*
 * Removes dialog 7 when it is cancelled; DeleteFavoriteDialogListener removes the same dialog id
 * on its middle button.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class DeleteFavoriteCancelListener implements DialogInterface.OnCancelListener {
	private NavigatorEx navigator;
	
	DeleteFavoriteCancelListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		navigator.removeDialog(7);
	}
}
