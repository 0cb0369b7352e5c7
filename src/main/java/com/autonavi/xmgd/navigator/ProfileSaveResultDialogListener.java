/*
 * Confirms removal of the user's home or company favorite. It shows a success or failure toast
 * based on the boolean the PoiManager call returns.
 */
package com.autonavi.xmgd.navigator;

import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ProfileSaveResultDialogListener extends ADialogListener {
	private ProfileActivity activity;

	ProfileSaveResultDialogListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSureClicked(List<String> strings) {
		// deleteHomeOrCompany picks the save call: removeFavoriteTypeTwo (home) when false,
		// removeFavoriteTypeThree (company) when true.
		if (!activity.deleteHomeOrCompany) {
			if (PoiManager.getInstance()
					.removeFavoriteTypeTwo(NaviApplication.userid)) {
				Toast.makeText(activity,
						R.string.profile_save_result_success, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity,
						R.string.profile_save_result_failed, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			if (PoiManager.getInstance().removeFavoriteTypeThree(
					NaviApplication.userid)) {
				Toast.makeText(activity,
						R.string.profile_save_result_success, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity,
						R.string.profile_save_result_failed, Toast.LENGTH_SHORT)
						.show();
			}
		}
		// refreshView runs whether or not the removal succeeded, so the page reflects the stored
		// state either way.
		activity.refreshView();
	}
	
	/**
	 * Cancelling leaves both the favorites and the view untouched.
	 */
	@Override
	public void onCancelClicked() {
	}
}
