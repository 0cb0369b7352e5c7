/*
 * On a group click in the destination-search net results, converts every net result to a NaviPoi
 * in the system language. It then opens them on the map at the clicked position. Returning true
 * consumes the click, so the group does not expand.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class SearchDestArrayGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchDest dest;

	SearchDestArrayGroupClickListener(SearchDest dest) {
		this.dest = dest;
	}

	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		int len = dest.netResults.length;
		NaviPoi[] pois = new NaviPoi[len];
		for (int i = 0; i < len; i++) {
			pois[i] = dest.netResults[i].toNavPoi(Tool.getSystemLanguage(dest
					.getContext()));
		}
		dest.openMapPois(groupPosition, pois);
		return true;
	}
}
