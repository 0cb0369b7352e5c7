/*
 * Tapping a group in the external POI list dismisses dialog 5 and centers the map on the chosen
 * POI with a tip. It then clears the external action and intent and detaches the search loader.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.favorite.NaviPoi;

class PoiGroupClickListener implements OnGroupClickListener {
	
	private MapViewMode viewMode;
	
	PoiGroupClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// dismissDialog throws if dialog 5 was never shown; the exception is swallowed so the tap
		// is still handled.
		try {
			viewMode.dismissDialog(5);
		} catch (Exception e)
		{
			
		}

		if (null != viewMode.externalPois && viewMode.externalPois.length != 0) {
			if (groupPosition < viewMode.externalPois.length) {
				NaviPoi naviPoi = viewMode.externalPois[groupPosition];

				viewMode.naviLogic.moveMap(naviPoi.Coord.x,
						naviPoi.Coord.y,
						GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
				viewMode.showPoiTip(true, naviPoi);

				viewMode.removeDialog(5);
			}
		}

		NaviApplication.setExternalAction(null);
		NaviApplication.setExtraItent(null);

		if (viewMode.searchDataLoader != null) {
			viewMode.searchDataLoader.removeListener(viewMode);
			viewMode.poiListView.setDataLoaderHandler(null);
		}
		
		// Returning false lets the list carry out its default group handling.
		return false;
	}
}
