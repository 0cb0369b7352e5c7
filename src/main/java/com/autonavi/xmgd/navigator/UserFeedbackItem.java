/*
 * Settings-menu entry that logs a statistics event and opens DataFeedback with the extra
 * "feedback_type" set to 5, then calls updatePageState(false) on NaviSetting; its value and title
 * methods return fixed defaults.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

/**
 * 用户反馈
 * 
 */
class UserFeedbackItem extends GDSystemConfigMenuItem {

	private NaviSetting naviSetting;
	
	UserFeedbackItem(NaviSetting navi, String title) {
		super(title);
		naviSetting = navi;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public void onItemClick() {
		ThirdPartyStastics.onEvent("Setting_User_Feedback");
		
		Intent intent = new Intent(naviSetting, DataFeedback.class);
		// The same key carries 3 when DataFeedbackItem opens this screen.
		intent.putExtra("feedback_type", 5);
		naviSetting.startActivity(intent);
		naviSetting.updatePageState(false);
	}

	@Override
	public String getSecondTitle() {
		return "";
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public void setItemValue(int value) {

	}

}
