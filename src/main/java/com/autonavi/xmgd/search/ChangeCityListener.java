/*
 * Records a change-city statistics event on each click, then starts the CitySelect screen for a
 * result under request code 17.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ChangeCityListener implements View.OnClickListener{

	private SearchActivity activity;
	ChangeCityListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Search_Change_City");
		Intent i = new Intent(activity, CitySelect.class);
		activity.startActivityForResult(i, 17);
	}

}
