/*
 * Handles taps on area rows in the city picker, and acts only on areas without sub-areas. Two
 * particular admin codes open CitySelect's dialogs 1 and 2. Any other code is returned as the
 * "admincode" result, the saved scroll position is reset, and the activity finishes.
 */
package com.autonavi.xmgd.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class CitySelectGroupClickListener implements ExpandableListView.OnGroupClickListener{

	private CitySelect activity;

	CitySelectGroupClickListener(CitySelect activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parentView, View childView,
			int groupPosition, long _id) {
		// The null and length checks keep a stale position from indexing past mAreas. Groups with
		// sub-areas fall through to return false, which lets the list expand or collapse them.
		if (activity.mAreas != null && activity.mAreas.length > groupPosition
				&& activity.mAreas[groupPosition].lNumberOfSubAdarea == 0) {
			if (activity.mAreas[groupPosition].lAdminCode == 710000) {
				activity.showDialog(1);
			} else if (activity.mAreas[groupPosition].lAdminCode == 10000) {
				activity.showDialog(2);
			} else {
				CitySelect.lastIndex = 0;
				Intent intent = new Intent();
				intent.putExtra("admincode",
						activity.mAreas[groupPosition].lAdminCode);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
		// Returning false leaves the default group handling in place, even after finish.
		return false;
	}
	
}
