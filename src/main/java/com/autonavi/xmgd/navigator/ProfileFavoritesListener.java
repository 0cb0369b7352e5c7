/*
 * Logs the User_Favorites event, then opens the favorites list only when profile row 1 is enabled.
 * A disabled row leaves just the logged event.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

// 我的收藏
class ProfileFavoritesListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileFavoritesListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("User_Favorites");

		if (activity.profileRows.get(1).enabled)
			activity.openFavorites();
	}
}
