/*
 * Handles a group click in SearchResultActivity's local results. It logs the statistics event and
 * opens the map with a PoiUnion holding the clicked position and localResults as stored, with no
 * conversion.
 */
package com.autonavi.xmgd.search;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SearchResultGroupDetailListener implements ExpandableListView.OnGroupClickListener {
	private SearchResultActivity activity;

	SearchResultGroupDetailListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition,
			long id) {
		ThirdPartyStastics.onEvent("set_destination_nearby_result_detail");
		PoiUnion union = new PoiUnion();
		union.setIndex(groupPosition);
		// 如果是本地结果
		union.setPois(activity.localResults);
		activity.openMapPois(union);
		// Returning true consumes the click, so the group is not expanded.
		return true;
	}
}
