/*
 * Tapping a sub-area in the city picker returns its admin code as the "admincode" extra with
 * RESULT_OK and closes CitySelect.
 */
package com.autonavi.xmgd.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

class CitySelectChildClickListener implements ExpandableListView.OnChildClickListener{

	private CitySelect activity;

	CitySelectChildClickListener(CitySelect activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parentView, View childView,
			int groupPosition, int childPosition, long id) {
		// Clears the first-visible position that CitySelectScrollListener saves, before the picker
		// closes.
		CitySelect.lastIndex = 0;
		Intent intent = new Intent();
		intent.putExtra("admincode", activity.mAreas[groupPosition].pSubAdarea[childPosition].lAdminCode);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		// Returning false leaves the click unconsumed.
		return false;
	}

}
