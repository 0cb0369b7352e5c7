/*
 * Selects tab index 2 on the profile activity when its view is clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ProfileThirdTabListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileThirdTabListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onIndexSelected(2);
	}
}
