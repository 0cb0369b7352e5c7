/*
 * Answers dialog 3 on the profile page. Either button removes the dialog, and confirming with a
 * positive count opens DataUpdate with the admin codes to update.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class ProfileDataUpdateDialogListener extends ADialogListener {
	private ProfileActivity activity;
	private int count;
	private List poiList;

	ProfileDataUpdateDialogListener(ProfileActivity activity, int count, List poiList) {
		this.activity = activity;
		this.count = count;
		this.poiList = poiList;
	}

	@Override
	public void onSureClicked(List<String> strings) {
		activity.removeDialog(3);

		if (count > 0) {
			// Only the first count entries of poiList are read, each cast to AdminCodeInfo, so
			// count must not exceed the list size. For example, count 2 sends the codes of
			// elements 0 and 1.
			int[] nAdCode = new int[count];
			for (int i = 0; i < count; ++i) {
				nAdCode[i] = ((AdminCodeInfo) poiList.get(i)).nAdCode;
			}

			Intent intent = new Intent(activity, DataUpdate.class);
			Bundle b = new Bundle();
			b.putIntArray("admincode", nAdCode);
			intent.putExtra("bundle", b);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onCancelClicked() {
		activity.removeDialog(3);
	}
}
