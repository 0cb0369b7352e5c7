/*
 * Handles a group click in SearchResultActivity's net result list. It logs a statistics event and
 * converts every net result to a NaviPoi in the system language. It puts these, with the clicked
 * position, into a PoiUnion and passes that to openMapPois.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class SearchResultArrayGroupDetailListener implements ExpandableListView.OnGroupClickListener {
	private SearchResultActivity activity;

	SearchResultArrayGroupDetailListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		ThirdPartyStastics.onEvent("set_destination_nearby_result_detail");

		// The union is filled with index and POIs before openMapPois reads it.
		PoiUnion union = new PoiUnion();

		union.setIndex(groupPosition);
		// 如果是网络结果
		int len = activity.netResults.length;
		NaviPoi[] pois = new NaviPoi[len];
		for (int i = 0; i < len; i++) {
			pois[i] = activity.netResults[i].toNavPoi(Tool.getSystemLanguage(activity));
		}
		union.setPois(pois);
		activity.openMapPois(union);
		// Returning true consumes the click, so the group is not expanded.
		return true;
	}
}
