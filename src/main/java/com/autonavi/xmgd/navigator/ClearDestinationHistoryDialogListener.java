package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.routerecord.RouteRecord;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

/**
 * Confirm handler for dialog 5. Only when records exist are they marked deleted in the route
 * history, the shown list emptied and its footer removed. Otherwise a failure toast appears.
 */
class ClearDestinationHistoryDialogListener extends ADialogListener {
	private NavigatorEx navigator;
	
	ClearDestinationHistoryDialogListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onCancelClicked() {
		navigator.removeDialog(5);
	}

	@Override
	public void onSureClicked(List<String> list) {
		if (RouteCache.getInstance().hasRecords()) {
			ThirdPartyStastics.onEvent("Navi_Delete_History_Destination");
			for (RouteRecord record : RouteCache.getInstance().getRecords()) {
				RouteCache.getInstance().saveRecord(record);
			}
			navigator.mainAdapter.setRouteList(null);
			navigator.mainAdapter.notifyDataSetChanged();
			navigator.updateDivider();
			navigator.listView.removeFooterView(navigator.footerView);
		} else {
			Tool.getTool().showToast(R.string.se_failed, navigator.getApplicationContext());
		}
		// Removed on both paths.
		navigator.removeDialog(5);
	}
}
