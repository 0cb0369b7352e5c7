/*
 * Handles the set-as-start button: it logs the "Detail_Set_Start" event, then runs the stored
 * PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 设置为出发点按钮
 */
class SetStartClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	SetStartClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Set_Start");
		detail.runOperator(poi);
	}
}
