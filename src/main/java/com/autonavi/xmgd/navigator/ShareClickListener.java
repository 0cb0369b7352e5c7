/*
 * Handles the share button: it logs the "Detail_Share" event, then runs the stored PoiOperation
 * through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * Share按钮
 */
class ShareClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	ShareClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Share");
		
		detail.runOperator(poi);
	}
}
