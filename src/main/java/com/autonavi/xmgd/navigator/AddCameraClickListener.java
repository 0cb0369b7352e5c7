/*
 * Handles a tap on the add-camera button: it records the "Detail_Add_Camera" statistics event,
 * then passes the stored PoiOperation to PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * AddCamera按钮
 */
class AddCameraClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	AddCameraClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Add_Camera");
		detail.runOperator(poi);
	}
}
