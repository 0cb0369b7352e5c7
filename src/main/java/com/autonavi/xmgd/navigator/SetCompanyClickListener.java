/*
 * Handles the set-as-company button: it logs the "Detail_Set_Company" event, then runs the stored
 * PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 设置为公司按钮
 */
class SetCompanyClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	SetCompanyClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Set_Company");
		detail.runOperator(poi);
	}
}
