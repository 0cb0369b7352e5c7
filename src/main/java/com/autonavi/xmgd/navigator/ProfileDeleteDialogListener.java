/*
 * Handles the list in dialog 1008. Picking item 0 dismisses the dialog and deletes the profile
 * entry named at construction; other items get only the base class handling.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ProfileDeleteDialogListener extends ADialogListener {
	private ProfileActivity activity;
	private String name;

	ProfileDeleteDialogListener(ProfileActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}
	
	@Override
	public void onListViewItemSelected(int itemIndex, List<String> strings) {
		super.onListViewItemSelected(itemIndex, strings);
		switch (itemIndex) {
		case 0:
			activity.dismissDialog(1008);
			activity.deleteProfilePoi(name);
			break;
		}
	}
}
