/*
 * Handles the set-as-home button: it logs the "Detail_Set_Home" event, then runs the stored
 * PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 设置为家按钮
 */
class SetHomeClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	SetHomeClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Set_Home");
		detail.runOperator(poi);
	}
}
