/*
 * Shows Dsp dialog 1 only when the current user has at least one safety POI; otherwise it shows a
 * short "no data" toast, so this path never opens the dialog for an empty list.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;

class ShowPluginDialogListener implements View.OnClickListener {
	private Dsp owner;
	
	ShowPluginDialogListener(Dsp owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if (PoiManager.getInstance().
				countSafePois(NaviApplication.userid) > 0) {
			owner.showDialog(1);
		} else {
			Toast.makeText(owner, R.string.poi_list_no_data,
					Toast.LENGTH_SHORT).show();
		}
	}
}
