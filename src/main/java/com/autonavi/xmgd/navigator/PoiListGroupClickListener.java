/*
 * Handles a tap on a route POI group. It removes dialog 4 and the POI callback, then acts on the
 * stored external action: it either centers the map on the POI or sends the POI as a destination.
 * Finally it resets the list state.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;

class PoiListGroupClickListener implements OnGroupClickListener {
	
	private MapViewMode viewMode;
	
	PoiListGroupClickListener(MapViewMode viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Failures during removal are ignored so that the selection is still handled.
		try {
			viewMode.removeDialog(4);
			PoiManager.getInstance().removeCallback(viewMode);
		} catch (Exception e) {
		}

		NaviPoi[] routes = PageStateManager.getInstance().getRoutes();
		if (null != routes && routes.length != 0) {
			// An index past the stored routes falls through to the cleanup below.
			if (groupPosition < routes.length) {
				NaviPoi naviPoi = routes[groupPosition];

				String action = NaviApplication.getExternalAction();
				if (action.equals("com.autonavi.xmgd.action.SHOWMAP")) {
					if (null != naviPoi) {
						viewMode.naviLogic.moveMap(naviPoi.Coord.x,
								naviPoi.Coord.y,
								GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
						viewMode.showPoiTip(true, naviPoi);
					}
					

				} else if (action.equals("com.autonavi.xmgd.action.NAVIGATE")) {
					// 跳转到对应的 Activity
					Intent intent = new Intent();
					// The destination is sent as an implicit intent limited to one package, with
					// the POI under atuonavi_action_param_poi.
					intent.setPackage("com.autonavi.xmgd.navigator.tob");
					intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");

					intent.putExtra("atuonavi_action_param_poi", naviPoi);
					viewMode.startActivity(intent);
				}
			}
		}

		// Cleanup runs on every path, so stale routes and the action never carry over to the next
		// list.
		viewMode.routeErrorAdapter.setChildrenVisible(false);

		PageStateManager.getInstance().setRoutes(null);
		NaviApplication.setExternalAction(null);

		return false;
	}
}
