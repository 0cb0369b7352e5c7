/*
 * Deletes a waypoint row. It reads the row position that RoutePointAdapter stored in the button's
 * tag and passes it to NavigatorEx.removeWaypoint.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * 途经点列表的“删除”按钮点击事件
 */
class DeleteWaypointListener implements View.OnClickListener {
	private RoutePointAdapter adapter;
	
	DeleteWaypointListener(RoutePointAdapter routePointAdapter) {
		this.adapter = routePointAdapter;
	}

	public void onClick(View v) {
		int position = (Integer) v.getTag();
		adapter.navigator.removeWaypoint(position);
	}
}
