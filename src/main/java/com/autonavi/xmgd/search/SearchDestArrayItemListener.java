/*
 * When an index is selected, converts all destination-search net results to NaviPois in the system
 * language and passes the whole array, with that index, to dispatchResults.
 */
package com.autonavi.xmgd.search;

import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class SearchDestArrayItemListener implements OnIndexSelectedListener {
	private SearchDest dest;

	SearchDestArrayItemListener(SearchDest dest) {
		this.dest = dest;
	}

	public void onIndexSelected(int index) {
		int len = dest.netResults.length;
		NaviPoi[] pois = new NaviPoi[len];
		// The system language is looked up again for each element inside the loop.
		for (int i = 0; i < len; i++) {
			pois[i] = dest.netResults[i].toNavPoi(Tool.getSystemLanguage(dest
					.getContext()));
		}
		dest.dispatchResults(index, pois);
	}
}
