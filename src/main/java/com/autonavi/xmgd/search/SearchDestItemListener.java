package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;

class SearchDestItemListener implements OnIndexSelectedListener {
	private SearchDest dest;

	SearchDestItemListener(SearchDest netx) {
		this.dest = netx;
	}

	/**
	 * Passes the selected index with the local results to dispatchResults.
	 */
	public void onIndexSelected(int arg0) {
		dest.dispatchResults(arg0, dest.localResults);
	}
}
