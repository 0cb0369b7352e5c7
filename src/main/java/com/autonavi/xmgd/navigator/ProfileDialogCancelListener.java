/*
 * Removes dialog 3 from the profile activity when it is cancelled, so it is built again the next
 * time it is shown.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

class ProfileDialogCancelListener implements DialogInterface.OnCancelListener {
	private ProfileActivity activity;

	ProfileDialogCancelListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.removeDialog(3);
	}

}
