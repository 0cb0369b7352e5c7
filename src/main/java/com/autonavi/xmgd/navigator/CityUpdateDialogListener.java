/*
 * Handles the two buttons of a Dsp dialog with id 3 that offers city data updates. Both buttons
 * remove the dialog first; confirming with a positive count collects the admin codes of the first
 * count cities and starts the DataUpdate activity with them.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class CityUpdateDialogListener extends ADialogListener {
	private Dsp owner;
	private int count;
	private List cityList;
	
	CityUpdateDialogListener(Dsp owner, int count,
			List cityList) {
		this.owner = owner;
		this.count = count;
		this.cityList = cityList;
	}
	
	@Override
	public void onCancelClicked() {
		owner.removeDialog(3);
	}
	
	@Override
	public void onSureClicked(List<String> inputs) {
		owner.removeDialog(3);

		// With a count of zero or less nothing is launched; cityList must hold at least count
		// AdminCodeInfo entries, or get throws.
		if (count > 0) {
			int addCodes[] = new int[count];
			for (int i = 0; i < count; i++) {
				addCodes[i] = ((AdminCodeInfo) cityList.get(i)).nAdCode;
			}

			Intent intent = new Intent(owner, DataUpdate.class);
			Bundle bundle = new Bundle();
			// The codes travel inside a nested Bundle stored under the extra "bundle", with the
			// key "admincode".
			bundle.putIntArray("admincode", addCodes);
			intent.putExtra("bundle", bundle);
			owner.startActivity(intent);
		}
	}
}
