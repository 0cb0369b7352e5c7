/*
 * Handles the shortcut button: it logs the "Detail_Shortcut" event, then runs the stored
 * PoiOperation through PoiDetail.runOperator.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 建立快捷方式按钮
 */
class ShortcutClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	ShortcutClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Shortcut");
		detail.runOperator(poi);
	}
}
