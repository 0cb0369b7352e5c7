/*
 * Click handler that logs the Detail_Add_Favorites statistics event and then has the PoiDetail
 * screen run the PoiOperation it was built with.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class PoiDetailAddFavoriteListener implements View.OnClickListener {
	private PoiDetail detail;
	private PoiOperation poi;

	PoiDetailAddFavoriteListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Add_Favorites");
		detail.runOperator(poi);
	}
}
