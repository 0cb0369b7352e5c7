/*
 * On the middle button of dialog 7, passes the route record at navigator.selectedHistoryItem to
 * RouteCache.saveRecord, rebinds the adapter to the cache's current records and refreshes the
 * divider.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.utility.ADialogListener;

class DeleteFavoriteDialogListener extends ADialogListener {
	private NavigatorEx navigator;
	
	DeleteFavoriteDialogListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		RouteCache cache = RouteCache.getInstance();
		cache.saveRecord(cache.getRecords().get(navigator.selectedHistoryItem));
		navigator.mainAdapter.setRouteList(cache.getRecords());
		navigator.mainAdapter.notifyDataSetChanged();
		navigator.removeDialog(7);
		navigator.updateDivider();
		// The footer is removed only when the cache then reports a null or empty record list.
		if (cache.getRecords() == null
				|| cache.getRecords().size() == 0) {
			navigator.listView.removeFooterView(navigator.footerView);
		}
	}
}
