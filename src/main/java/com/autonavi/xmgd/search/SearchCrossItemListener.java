package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;

class SearchCrossItemListener implements OnIndexSelectedListener {
	private SearchCross cross;

	SearchCrossItemListener(SearchCross netx) {
		this.cross = netx;
	}

	/**
	 * Passes the selected index with the local results to forwardNetResults.
	 */
	public void onIndexSelected(int arg0) {
		cross.forwardNetResults(arg0, cross.localResults);
	}
}
