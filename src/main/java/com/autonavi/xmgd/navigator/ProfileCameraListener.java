/*
 * Logs the User_Camera event and, when profile row 3 is enabled, opens the Dsp screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ProfileCameraListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileCameraListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_Camera");
        // Row 3 gates the camera page. When it is disabled, only the statistics event happens.
        if (activity.profileRows.get(3).enabled) {
            // Before Dsp starts, its class name is pushed on the history stack and the setting
            // bundle is cleared. The profile activity then finishes, so it is not kept beneath
            // Dsp.
            ActivityHistoryStack.getInstance().pushAction(Dsp.class.getName());
            PageStateManager.getInstance().setSettingBundle(null);
            Intent newIntent = new Intent(activity, Dsp.class);
            activity.startActivity(newIntent);
            activity.finish();
        }
	}

}
