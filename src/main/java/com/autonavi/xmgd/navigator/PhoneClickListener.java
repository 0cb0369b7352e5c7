/*
 * Handles the call button according to how many numbers PoiDetail.getPhoneNumbers returns. With
 * none, it disables and greys the call icon, layout and text. With one, it runs the stored
 * PoiOperation. With more, it shows dialog 0 so the user can pick a number.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 通话按钮
 */
class PhoneClickListener implements View.OnClickListener {

	private PoiDetail detail;
	private PoiOperation poi;

	PhoneClickListener(PoiDetail detail, PoiOperation poi) {
		this.detail = detail;
		this.poi = poi;
	}

	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Detail_Phone");
		
		if( detail.getPhoneNumbers().length == 0) {
			// The controls are disabled only on this tap, after the empty list is found.
			detail.callIcon.setEnabled(false);
			detail.callLayout.setEnabled(false);
			detail.callIcon.setImageResource(R.drawable.list_icon_phone_not);
			detail.callText.setTextColor(detail.resources.getColor(R.color.list_item_hint));
			return;
		} else if( detail.getPhoneNumbers().length == 1) {	//有一个电话直接打
			detail.runOperator(poi);
		} else {
			detail.showDialog(0);
		}
	}
}
