/*
 * When a number is picked from the phone list dialog, closes the dialog and builds an ACTION_CALL
 * intent for the matching entry of getPhoneNumbers(). PoiDetail.doStartActivity starts it with
 * code 17.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 电话号码列表对话框点击事件
 */
class DialPhoneDialogListener extends ADialogListener {
	private PoiDetail detail;

	DialPhoneDialogListener(PoiDetail detail) {
		this.detail = detail;
	}
	@Override
	public void onListViewItemSelected(int index, List<String> vDialogReturnValue) {
		super.onListViewItemSelected(index, vDialogReturnValue);
		// A failed dismiss is only printed, so the call still goes out.
		try {
			this.detail.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	// The index must be within getPhoneNumbers(), or the array access throws.
    	Intent dialerIntent = new Intent(
    	        Intent.ACTION_CALL,			//外调拨打电话
    	        Uri.parse("tel:" + detail.getPhoneNumbers()[index])
    	);
    	detail.doStartActivity(17, dialerIntent);
	}
}
