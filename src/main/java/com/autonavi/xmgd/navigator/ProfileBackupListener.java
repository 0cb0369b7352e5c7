/*
 * Opens the SyncManage screen when an account is logged in, and otherwise starts the profile
 * screen's login flow. Every click is logged as User_back_copy.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccount_Global;

class ProfileBackupListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileBackupListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_back_copy");

		if (GDAccount_Global.isLogin) {
            // SyncManage goes on the history stack and the car bundle is cleared before it starts.
            // The profile activity then finishes, so it is not left under SyncManage.
            ActivityHistoryStack.getInstance().pushAction(SyncManage.class.getName());
            PageStateManager.getInstance().setCarBundle(null);

            Intent newIntent = new Intent(activity, SyncManage.class);
            activity.startActivity(newIntent);
            activity.finish();
		} else
			activity.login();
	}
}
