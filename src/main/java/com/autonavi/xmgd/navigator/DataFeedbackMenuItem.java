/*
 * Menu item that, when clicked, saves the list's POI data, clears the stored about bundle, pushes
 * DataFeedback onto the history stack, launches it with feedback_type 1 and then finishes the list
 * activity.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

class DataFeedbackMenuItem extends GDMenuItem {
	
	private DataFeedbackList list;
	
	DataFeedbackMenuItem(DataFeedbackList list, String itemStr) {
		super(itemStr);
		this.list = list;
	}

	@Override
	public void onItemClick() {
		list.savePoiData();
		PageStateManager.getInstance().setAboutBundle(null);

		ActivityHistoryStack.getInstance().pushAction(
				DataFeedback.class.getName());
		Intent intent = new Intent(list,
				DataFeedback.class);
		intent.putExtra("feedback_type", 1);
		list.startActivity(intent);

		list.finish();
	}

}
