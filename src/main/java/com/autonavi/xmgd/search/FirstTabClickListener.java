/*
 * Tapping the first tab header switches SearchResultEx's view pager to page 0.
 */
package com.autonavi.xmgd.search;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

		private SearchResultEx activity;

		FirstTabClickListener(SearchResultEx activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(0);
		}

	}
