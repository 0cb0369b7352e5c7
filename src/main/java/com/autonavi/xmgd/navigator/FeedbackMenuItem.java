/*
 * On click, saves the list's POI data, clears the about bundle, pushes DataFeedback onto the
 * history stack, starts DataFeedback with feedback_type 4, then finishes the list activity so it
 * does not stay behind the new screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

class FeedbackMenuItem extends GDMenuItem {
	
	private DataFeedbackList list;
	
	FeedbackMenuItem(DataFeedbackList list, String title) {
		super(title);
		this.list = list;
	}

	@Override
	public void onItemClick() {
		list.savePoiData();
		PageStateManager.getInstance().setAboutBundle(null);
		ActivityHistoryStack.getInstance().pushAction(DataFeedback.class.getName());
        Intent intent = new Intent(list, DataFeedback.class);
        intent.putExtra("feedback_type", 4);
        list.startActivity(intent);
        list.finish();
	}
}
