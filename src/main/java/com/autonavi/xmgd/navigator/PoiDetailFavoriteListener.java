/*
 * Click handler that has the PoiDetail screen run the PoiOperation it was built with, without
 * logging any statistics event.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;

class PoiDetailFavoriteListener implements View.OnClickListener {
	private PoiDetail detail;
	private PoiOperation poi;

	PoiDetailFavoriteListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	@Override
	public void onClick(View v) {
		detail.runOperator(poi);
	}
}
