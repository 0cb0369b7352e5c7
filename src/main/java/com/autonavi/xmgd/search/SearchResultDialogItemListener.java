package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class SearchResultDialogItemListener implements AdapterView.OnItemClickListener {
	private SearchResultActivity activity;

	SearchResultDialogItemListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Taps outside the city list are ignored. A valid pick closes the dialog and searches that
		// city's code.
		if (activity.cityResults != null
				&& arg2 < activity.cityResults.size()) {
			activity.removeDialog(2);
			activity.pageableList.setVisibility(View.VISIBLE);
			activity.startNetSearch(activity.cityResults.get(arg2).code, true);
		}
	}
}
