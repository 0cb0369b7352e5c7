/*
 * Handles the feedback button: it logs the "Detail_Feedback" event, then runs the stored
 * PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 反馈按钮
 */
class FeedbackClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	FeedbackClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Feedback");
		
		detail.runOperator(poi);
	}
}
