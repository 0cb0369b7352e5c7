/*
 * When an index is selected, converts all cross-search net results to NaviPois in the system
 * language and passes the whole array, with that index, to forwardNetResults.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class SearchCrossArrayItemListener implements OnIndexSelectedListener {
	private SearchCross cross;

	SearchCrossArrayItemListener(SearchCross cross) {
		this.cross = cross;
	}

	public void onIndexSelected(int index) {
		int len = cross.netResults.length;
		NaviPoi[] pois = new NaviPoi[len];
		// The system language is looked up again for each element inside the loop.
		for (int i = 0; i < len; i++) {
			pois[i] = cross.netResults[i].toNavPoi(Tool.getSystemLanguage(cross
					.getContext()));
		}
		cross.forwardNetResults(index, pois);
	}
}
