/*
 * Handles a tap in the city list dialog. A null cityResults or a position past its end is ignored.
 * Otherwise dialog 2 is removed, the paged list shown, and a net search started with that city's
 * code and true.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.AdapterView;

class SearchResultDialogItemListener implements AdapterView.OnItemClickListener {
	private SearchResultActivity activity;

	SearchResultDialogItemListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.cityResults != null
				&& position < activity.cityResults.size()) {
			activity.removeDialog(2);
			activity.pageableList.setVisibility(View.VISIBLE);
			activity.startNetSearch(activity.cityResults.get(position).code, true);
		}
	}
}
