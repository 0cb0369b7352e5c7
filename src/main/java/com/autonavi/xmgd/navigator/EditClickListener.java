/*
 * Handles the edit-POI button: it logs the "Detail_Edit" event, then runs the stored PoiOperation
 * through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 编辑兴趣点按钮
 */
class EditClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	EditClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Edit");
		detail.runOperator(poi);
	}
}
