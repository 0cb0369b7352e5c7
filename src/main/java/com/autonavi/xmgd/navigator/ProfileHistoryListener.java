/*
 * Logs the User_History_Destination event and opens the History screen when its profile row allows
 * it.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ProfileHistoryListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileHistoryListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_History_Destination");

		// Row 2 gates the history page. When it is disabled, only the statistics event happens.
		if (activity.profileRows.get(2).enabled) {
            // History is pushed on the history stack and the poi bundle is cleared before launch.
            ActivityHistoryStack.getInstance().pushAction(History.class.getName());
            PageStateManager.getInstance().setPoiBundle(null);

            Bundle data = new Bundle();
            // Target 0 travels in a nested bundle under the key "bundle", and the profile activity
            // finishes once History has started.
            data.putInt("target", 0);
            Intent intent = new Intent(activity, History.class);
            intent.putExtra("bundle", data);
            activity.startActivity(intent);
            activity.finish();
        }
	}
}
