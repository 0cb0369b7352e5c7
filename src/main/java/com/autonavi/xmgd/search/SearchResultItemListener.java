/*
 * Acts on a tapped row of SearchResultActivity's local results according to the searchType band.
 * It either sets the destination in the navigator and finishes, saves a favorite, adds an address
 * record, or adds a route point. On success with a non-empty backName, the last three share one
 * return sequence: pop the activity history up to backName, start that class by name, then finish.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class SearchResultItemListener implements OnIndexSelectedListener {
	private SearchResultActivity activity;

	SearchResultItemListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	/**
	 * searchType picks the action by tens: below 10 sets a destination, below 20 adds a favorite,
	 * below 30 adds an address, below 40 adds a route point. Values of 40 or more do nothing.
	 */
	@Override
	public void onIndexSelected(int index) {
		// 将数据直接显示到地图界面
		if (activity.searchType < 10) {
			// index is used directly on localResults, so it must lie within that array.
			NaviPoi item = activity.localResults[index];
			// Only a point that passes checkRouteValid is sent. Otherwise the page stays open and
			// nothing else happens.
			if (activity.checkRouteValid(item)) {
				activity.saveState();
				ThirdPartyStastics.onEvent("Set_Destination_Around_ResultDest");
				Intent intent = new Intent();
				// The intent is limited to the navigator package and carries the NaviPoi under the
				// extra key spelled exactly as here, which the receiving side must match.
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
				intent.putExtra("atuonavi_action_param_poi", item);
				activity.startActivity(intent);
				activity.finish();
			}
		} else if (activity.searchType < 20) {
			// Only a return of 1 counts as success. Any other value shows the fail toast and
			// leaves the page open.
			if (PoiManager.getInstance().saveFavorite(
					PoiInfo.fromPoiBase(activity.localResults[index]),
					NaviApplication.userid) == 1) {
				Tool.getTool().showToast(R.string.favor_add_success, activity);
				// With a null or empty backName, a successful save only shows the toast and the
				// page stays open.
				if (activity.backName != null && activity.backName.length() > 0) {
					// History is popped up to backName before that class is started by name. If
					// Class.forName fails, the trace is printed and the activity still finishes.
					ActivityHistoryStack.getInstance()
							.popUntil(activity.backName);
					try {
						Intent intent = new Intent(activity, Class
								.forName(activity.backName));
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					activity.finish();
				}
			} else {
				Tool.getTool().showToast(R.string.favor_add_fail, activity);
			}
		} else if (activity.searchType < 30) {
			// Same success check as for favorites, applied to an address record copied from the
			// POI.
			if (PoiManager.getInstance().addPoiRecord(
					PoiRecord.copyOf(activity.localResults[index]),
					NaviApplication.userid) == 1) {
				Tool.getTool().showToast(R.string.address_add_success, activity);
				if (activity.backName != null && activity.backName.length() > 0) {
					ActivityHistoryStack.getInstance()
					.popUntil(activity.backName);
					try {
						Intent intent = new Intent(activity, Class
								.forName(activity.backName));
						activity.startActivity(intent);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					activity.finish();
				}
			} else {
				Tool.getTool().showToast(R.string.address_add_fail, activity);
			}
		} else if (activity.searchType < 40) {
			// Adds the point to the route and goes back to the named target; nothing happens
			// without one.
			if (activity.backName != null && activity.backName.length() > 0) {
				// The point is added to RouteCache before the history pop, so it is stored even if
				// the class lookup then fails.
				RouteCache.getInstance().addRoute(activity.localResults[index]);
				ActivityHistoryStack.getInstance().popUntil(activity.backName);
				try {
					Intent intent = new Intent(activity, Class
							.forName(activity.backName));
					activity.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				activity.finish();
			}
		}
	}
}
