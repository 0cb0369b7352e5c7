/*
 * Click handler for the locate button that records a statistics event and leaves all locating work
 * to the activity.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 定位按钮监听
 *
 */
class LocateButtonListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	LocateButtonListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Locating_Button");
		// Any locating logic or state change belongs in the activity's onLocateButtonClick, not in
		// this listener.
		activity.onLocateButtonClick();
	}
}
