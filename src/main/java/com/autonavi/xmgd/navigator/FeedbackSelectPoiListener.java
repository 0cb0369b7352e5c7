/*
 * Click handler on the feedback screen that saves the draft, then opens the place-selection screen
 * through an implicit intent aimed at a fixed package. It records that intent in
 * ActivityHistoryStack and closes the feedback screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.controls.ActivityHistoryStack;

/**
 * 
 * 反馈界面选择地点按钮的监听类
 * 
 */
class FeedbackSelectPoiListener implements View.OnClickListener {
	private DataFeedback feedback;

	FeedbackSelectPoiListener(DataFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		// The draft is saved first because the feedback screen finishes at the end of this
		// handler.
		feedback.saveDraft();
		Intent intent = new Intent();
		intent.putExtra("sp_purpose", 3);
		intent.putExtra("sp_backName", DataFeedback.class.getName());

		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		feedback.startActivity(intent);
		ActivityHistoryStack.getInstance().pushIntent(intent);
		feedback.finish();
	}

}
