/*
 * Shows dialog 1008 when an account is logged in and otherwise starts login, so only logged-in
 * users reach that dialog.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.user.GDAccount_Global;

class ProfileLoginCheckListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileLoginCheckListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (GDAccount_Global.isLogin)
			activity.showDialog(1008);
		else
			activity.login();
	}

}
