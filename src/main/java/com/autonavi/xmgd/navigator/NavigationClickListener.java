/*
 * Handles the navigate button: it logs two statistics events, "Detail_Navigation" and
 * "Set_Destination_Detail_Dest", then runs the stored PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 导航按钮
 */
class NavigationClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	NavigationClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		
		ThirdPartyStastics.onEvent("Detail_Navigation");
		ThirdPartyStastics.onEvent("Set_Destination_Detail_Dest");
		detail.runOperator(poi);
	}
}
