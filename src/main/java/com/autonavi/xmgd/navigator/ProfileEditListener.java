/*
 * Logs the User_edit event and opens BindTelphoneActivity for a result.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.BindTelphoneActivity;

// 帐号编辑为绑定手机
class ProfileEditListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileEditListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_edit");
		Intent intent = new Intent(activity, BindTelphoneActivity.class);
		// Request code 6 is the value ProfileActivity receives in onActivityResult when that
		// screen returns.
		activity.startActivityForResult(intent, 6);
	}
}
