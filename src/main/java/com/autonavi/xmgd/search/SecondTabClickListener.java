/*
 * Tapping the second tab header switches SearchResultEx's view pager to page 1.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener{

	private SearchResultEx activity;

	SecondTabClickListener(SearchResultEx activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}

}
