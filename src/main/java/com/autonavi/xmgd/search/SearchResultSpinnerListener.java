package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class SearchResultSpinnerListener implements AdapterView.OnItemSelectedListener {
	private SearchResultActivity activity;

	SearchResultSpinnerListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Reselecting the current entry does nothing. Otherwise dialog 1 is shown and the search
		// restarts.
		if (activity.selectedIndex != arg2) {
			activity.showDialog(1);
			activity.selectedIndex = arg2;
			// Index 0 takes the whole class. Other indexes take a subclass, and the category joins
			// both names with a bar, e.g. "A|B".
			if (arg2 == 0) {
				activity.currentAroundClass = activity.aroundClass;
				activity.netCategory = activity.aroundClass.name;
			} else {
				activity.currentAroundClass = activity.aroundClass.children
						.get(arg2);
				activity.netCategory = activity.aroundClass.name + "|"
						+ activity.aroundClass.children.get(arg2).name;
			}
			activity.startSearch(false);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
