package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

/**
 * 数据反馈
 * 
 */
class DataFeedbackItem extends GDMenuItem {
	private DataFeedbackList feedbackList;

	DataFeedbackItem(DataFeedbackList feedbackList, String title) {
		super(title);
		this.feedbackList = feedbackList;
	}

	@Override
	public void onItemClick() {
		// The POI is saved for the next screen and the about bundle reset before leaving the list.
		feedbackList.savePoiData();
		PageStateManager.getInstance().setAboutBundle(null);
		ActivityHistoryStack.getInstance().pushAction(
				DataFeedback.class.getName());
		Intent intent = new Intent(feedbackList, DataFeedback.class);
		intent.putExtra("feedback_type", 3);
		feedbackList.startActivity(intent);
		// The list is finished after DataFeedback starts, so it does not stay beneath it.
		feedbackList.finish();

	}
}
