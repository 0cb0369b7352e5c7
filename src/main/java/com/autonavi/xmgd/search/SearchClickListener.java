/*
 * Strips newlines from the typed keyword and filters it, then writes it back to both the input and
 * the activity. An empty result shows a toast; anything else hides the keyboard and starts the
 * search.
 */
package com.autonavi.xmgd.search;

import android.view.View;

import com.autonavi.xmgd.utility.Tool;

class SearchClickListener implements View.OnClickListener{

	private SearchActivity activity;
	SearchClickListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchInput.getText().toString().replaceAll("\n", "");
		activity.keyword = Tool.filterText(activity.keyword);
		activity.searchInput.setText(activity.keyword);
		if (activity.keyword == null || activity.keyword.length() <= 0){
			Tool.getTool().showToast(2131165582, activity);
		}
		else{
			activity.hideKeyboard();
			activity.startSearchResult();
		}
	}

}
