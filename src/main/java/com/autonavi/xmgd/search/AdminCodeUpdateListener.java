/*
 * Handles the buttons of SearchResultEx's dialog 3. Both buttons remove the dialog. Confirming
 * also copies the nAdCode of the first count list entries into an int array. It then starts the
 * data-update activity with that array stored under "admincode" in a bundle.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class AdminCodeUpdateListener extends ADialogListener{

	private SearchResultEx activity;
	private int count;
	private List list;

	AdminCodeUpdateListener(SearchResultEx activity, int count, List list) {
		this.activity = activity;
		this.count = count;
		this.list = list;
	}
	
	@Override
	public void onCancelClicked() {
		activity.removeDialog(3);
	}

	@Override
	public void onSureClicked(List<String> selectType) {
		activity.removeDialog(3);
		if (count > 0) {
			int[] array_admincode = new int[count];
			AdminCodeInfo item = null;
			for (int i = 0; i < count; i ++) {
				// count must not exceed the list size, and each of those entries must be an
				// AdminCodeInfo, or the get or the cast fails.
				item = (AdminCodeInfo) list.get(i);
				array_admincode[i] = item.nAdCode;
			}
			Intent intent = new Intent(activity, DataUpdate.class);
			Bundle bundle = new Bundle();
			bundle.putIntArray("admincode", array_admincode);
			intent.putExtra("bundle", bundle);
			activity.startActivity(intent);
		}
	}

}
