/*
 * Forwards a click on a detail-page view to PoiDetail.runOperator with the PoiOperation fixed at
 * construction, and logs no statistics event.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;

/**
 * Detail页面的ClickListener
 */
class DetailViewClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	DetailViewClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		detail.runOperator(poi);
	}
}
