/*
 * Listens to dialog 9, which offers a data update. Every button removes the dialog, and confirming
 * also opens the DataUpdate screen with the admin codes of the given areas.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateDialogListener extends ADialogListener{
	private MapGuideMode host;
	/**
	 * Number of entries of areas to read; it must not exceed areas.size(), or get throws.
	 */
	private int count;
	/**
	 * Raw list whose first count elements are cast to AdminCodeInfo; any other element type fails
	 * the cast.
	 */
	private List areas;
	
	DataUpdateDialogListener(MapGuideMode host,int count, List areas) {
		this.host = host;
		this.count = count;
		this.areas = areas;
	}

	@Override
	public void onCancelClicked() {
		host.removeDialog(9);
	}

	@Override
	public void onSureClicked(List<String> checkedItemText) {
		host.removeDialog(9);
		Intent i = null;
        Bundle extras = null;
        // With a count of 0 or less nothing is started, so confirming just closes the dialog.
        if (count > 0) {
            int[] nAdCode = new int[count];
            for (int nCount = 0; nCount < count; nCount++) {
				AdminCodeInfo cityData = (AdminCodeInfo) areas.get(nCount);
                nAdCode[nCount] = cityData.nAdCode;
            }
            i = new Intent(host, DataUpdate.class);
            extras = new Bundle();
            // The codes travel as the int array "admincode" inside a nested Bundle under the key
            // "bundle", so the receiver must unwrap two levels.
            extras.putIntArray("admincode", nAdCode);
            i.putExtra("bundle", extras);

            host.startActivity(i);
        }
	}

	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		host.removeDialog(9);
	}

}
