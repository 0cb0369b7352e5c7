package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.ListViewInterceptor;

/**
 * Reorders routePois when a route row is dragged, then stores the new order in RouteCache.
 */
class RouteDropListener implements ListViewInterceptor.DropListener {
	private NavigatorEx navigator;

	RouteDropListener(NavigatorEx navi) {
		navigator = navi;
	}

	@Override
	public void drop(int from, int to) {
		// Nothing moves here, so only the interception flag set in onTouch is reset before
		// returning.
		if (from == to) {
			((NaviApplication) Tool.getTool().getApplicationContext())
					.isIntercept(false);
			return;
		} else {

			if (Tool.LOG) {
				Tool.LOG_D("autonavi.chz", "from = " + from
						+ " mShowNum =   " + navigator.waypointCount
						+ "  to = " + to);
			}

			// The last shown row is the end point, which lives in the final array slot. With
			// waypointCount 4, row 3 maps to index 6.
			if ((from + 1) == navigator.waypointCount) {
				from = navigator.routePois.length - 1;
			}

			if ((to + 1) == navigator.waypointCount) {
				to = navigator.routePois.length - 1;
			}
			if (navigator.routePois != null
					&& navigator.routePois.length > from - 1 && navigator.routePois.length > to - 1) {

				// Moving up: each slot from `from` down to just above `to` takes the slot before
				// it, and the moved item lands at `to`.
				if (from > to) {
					NaviPoi i = navigator.routePois[from];
					for (int m = from; m >= to; --m) {
						if (Tool.LOG) {
							Tool.LOG_D("autonavi.chz", "i = " + m
									+ "from = " + from + " mShowNum =   "
									+ navigator.waypointCount
									+ "  to = " + to);
						}

						if (to == m) {
							navigator.routePois[m] = i;
						} else {
							// 结尾有一个多的空间，做特殊处理

							if (navigator.waypointCount != navigator.routePois.length) {
								// With unused slots before the end slot, the end slot takes slot
								// waypointCount-2, and the unused slots are skipped. With
								// waypointCount 4, dragging 6 to 1 gives slot6=old2, slot2=old1,
								// slot1=old6.
								if (m == navigator.routePois.length - 1) {
									navigator.routePois[m] = navigator.routePois[navigator.waypointCount - 2];
								} else if (m <= navigator.waypointCount - 2) {
									navigator.routePois[m] = navigator.routePois[m - 1];
								}
							} else
								navigator.routePois[m] = navigator.routePois[m - 1];
						}
					}
				} else {
					// Moving down: each slot takes the one after it, and the moved item lands at
					// `to`.
					NaviPoi i = navigator.routePois[from];
					for (int m = from; m <= to; ++m) {
						if (Tool.LOG) {
							Tool.LOG_D("autonavi.chz", "i = " + m
									+ "from = " + from + " mShowNum =   "
									+ navigator.waypointCount
									+ "  to = " + to);
						}

						if (to == m) {
							navigator.routePois[to] = i;
						} else {
							// When dropping onto the end slot with gaps, slot waypointCount-2
							// takes the old end point. With waypointCount 4, dragging 1 to 6
							// gives slot1=old2, slot2=old6, slot6=old1.
							if (navigator.waypointCount != navigator.routePois.length&&to==navigator.routePois.length-1)
							{
								if (m< navigator.waypointCount - 2) {
									navigator.routePois[m] = navigator.routePois[m + 1];
								} else if (m == navigator.waypointCount - 2) {
									navigator.routePois[m] = navigator.routePois[navigator.routePois.length-1];
								}
							}
							else
							{
								navigator.routePois[m] = navigator.routePois[m+1];
							}
						}
					}
				}

				RouteCache.getOrCreate(
						navigator.getApplicationContext()).setRoutes(
						navigator.routePois);
			}

			navigator.routeAdapter.notifyDataSetChanged();
			navigator.routeList.setAdapter(navigator.routeAdapter);
			((NaviApplication) Tool.getTool().getApplicationContext())
					.isIntercept(false);
		}
	}

	/**
	 * A drag starts here: interception is switched on, and drop switches it off.
	 */
	@Override
	public void onTouch() {
		((NaviApplication) Tool.getTool().getApplicationContext())
				.isIntercept(true);
	}

}
