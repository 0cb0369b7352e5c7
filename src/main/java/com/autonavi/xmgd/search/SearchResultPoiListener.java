/*
 * Does the same as the local-result handler, but for SearchResultActivity's net results. Each
 * action first converts netResults[index] into a NaviPoi in the system language. It then sets the
 * destination, saves a favorite, adds an address record or adds a route point. After the last
 * three it returns to backName on success.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class SearchResultPoiListener implements OnIndexSelectedListener {
	private SearchResultActivity activity;

	SearchResultPoiListener(SearchResultActivity actvt) {
		this.activity = actvt;
	}

	/**
	 * Uses the same searchType bands as the local list, but each net result is first converted to
	 * a NaviPoi in the system language. index must lie within netResults.
	 */
	@Override
	public void onIndexSelected(int index) {
		if (activity.searchType < 10) {
			// Here saveState runs before the route check, so state is saved even when
			// checkRouteValid rejects the point.
			activity.saveState();
			// The converted POI is kept in the activity's noDataPoi field and stays there whether
			// or not the route check passes.
			activity.noDataPoi = this.activity.netResults[index]
					.toNavPoi(Tool.getSystemLanguage(activity));
			if (activity.checkRouteValid(activity.noDataPoi)) {
				ThirdPartyStastics
						.onEvent("Set_Destination_Around_ResultDest");
				Intent intent = new Intent();
				// The intent is limited to the navigator package and carries the POI under the
				// same extra key the local-result handler uses.
				intent.setPackage("com.autonavi.xmgd.navigator.tob");
				intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
				intent.putExtra("atuonavi_action_param_poi",
						activity.noDataPoi);
				activity.startActivity(intent);
				activity.finish();
			}
		} else if (activity.searchType < 20) {
			// The net result is converted again inside each band, since nothing is cached between
			// calls. Only a return of 1 counts as success.
			if (PoiManager.getInstance().saveFavorite(
					PoiInfo.fromPoiBase(activity.netResults[index]
							.toNavPoi(Tool.getSystemLanguage(activity))),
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
			// converted POI.
			if (PoiManager.getInstance().addPoiRecord(
					PoiRecord.copyOf(activity.netResults[index]
							.toNavPoi(Tool.getSystemLanguage(activity))),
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
				// The converted point is added to RouteCache before the history pop, so it is
				// stored even if the class lookup then fails.
				RouteCache.getInstance().addRoute(this.activity.netResults[index]
						.toNavPoi(Tool.getSystemLanguage(activity)));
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
