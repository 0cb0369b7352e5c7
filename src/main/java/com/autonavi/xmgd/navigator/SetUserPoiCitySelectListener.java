/*
 * Opens CitySelect for a result when the view is clicked.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.search.CitySelect;

class SetUserPoiCitySelectListener implements View.OnClickListener {
	private SetUserPoi poiActivity;
	
	SetUserPoiCitySelectListener(SetUserPoi activity) {
		poiActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Request code 75 is the value SetUserPoi gets back in onActivityResult for this city
		// pick.
		int requestCode = 75;
		Intent intent = new Intent(poiActivity, CitySelect.class);
		poiActivity.startActivityForResult(intent, requestCode);
	}
}
