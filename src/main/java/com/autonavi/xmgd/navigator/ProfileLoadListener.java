/*
 * Opens the favorites list on click, with neither the row-enabled check nor the statistics event
 * that ProfileFavoritesListener uses.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class ProfileLoadListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileLoadListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openFavorites();
	}
}
