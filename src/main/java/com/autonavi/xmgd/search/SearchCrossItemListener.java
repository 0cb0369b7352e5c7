/*
 * Passes the selected index and the unchanged local results array to
 * SearchCross.forwardNetResults.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;

class SearchCrossItemListener implements OnIndexSelectedListener {
	private SearchCross cross;

	SearchCrossItemListener(SearchCross cross) {
		this.cross = cross;
	}

	public void onIndexSelected(int index) {
		cross.forwardNetResults(index, cross.localResults);
	}
}
