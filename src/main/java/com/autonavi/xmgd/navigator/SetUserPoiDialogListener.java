/*
 * Shows dialog 1 of the SetUserPoi screen when the view is clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class SetUserPoiDialogListener implements View.OnClickListener {
	private SetUserPoi poiActivity;
	
	SetUserPoiDialogListener(SetUserPoi activity) {
		poiActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		poiActivity.showDialog(1);
	}
}
