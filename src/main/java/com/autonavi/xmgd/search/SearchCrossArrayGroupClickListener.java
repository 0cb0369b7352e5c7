/*
 * On a group click in the cross-search net results, converts every net result to a NaviPoi in the
 * system language. It then opens them on the map at the clicked position. Returning true consumes
 * the click, so the group does not expand.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class SearchCrossArrayGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private SearchCross cross;

	SearchCrossArrayGroupClickListener(SearchCross cross) {
		this.cross = cross;
	}

	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		int len = cross.netResults.length;
		NaviPoi[] pois = new NaviPoi[len];
		for (int i = 0; i < len; i++) {
			pois[i] = cross.netResults[i].toNavPoi(Tool.getSystemLanguage(cross
					.getContext()));
		}
		cross.openMapPois(groupPosition, pois);
		return true;
	}
}
