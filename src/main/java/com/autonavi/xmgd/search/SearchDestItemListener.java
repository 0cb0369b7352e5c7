/*
 * Passes the selected index and the unchanged local results array to SearchDest.dispatchResults.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;

class SearchDestItemListener implements OnIndexSelectedListener {
	private SearchDest dest;

	SearchDestItemListener(SearchDest dest) {
		this.dest = dest;
	}

	public void onIndexSelected(int index) {
		dest.dispatchResults(index, dest.localResults);
	}
}
