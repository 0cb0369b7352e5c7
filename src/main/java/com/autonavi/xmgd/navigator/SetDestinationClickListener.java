/*
 * Handles the set-as-destination button: it logs the "Detail_Set_Destination" event, then runs the
 * stored PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 设置为目的地按钮
 */
class SetDestinationClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	SetDestinationClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Set_Destination");
		detail.runOperator(poi);
	}
}
