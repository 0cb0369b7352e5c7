/*
 * Selects tab index 0 on the profile activity; the second and third tab listeners pass 1 and 2.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ProfileFirstTabListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileFirstTabListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onIndexSelected(0);
	}
}
