/*
 * Shows dialog 1005 and then starts logout; ProfileMessageHandler removes that dialog when the
 * logout reply arrives.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ProfileRefreshListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileRefreshListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(1005);
		activity.logout();
	}
}
