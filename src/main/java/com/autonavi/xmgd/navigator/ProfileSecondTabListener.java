/*
 * Selects tab index 1 on the profile activity when its view is clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ProfileSecondTabListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileSecondTabListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onIndexSelected(1);
	}
}
