/*
 * Handles the confirm and cancel buttons of dialog 4 on NavigatorEx by asking PoiManager to remove
 * the records of NaviApplication.userid and then adjusting the list view. Both buttons end by
 * removing dialog 4. A failed removal shows the se_failed toast and leaves the list as it is.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class ClearRouteHistoryDialogListener extends ADialogListener {

	private NavigatorEx navigator;
	
	ClearRouteHistoryDialogListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public void onCancelClicked() {
		navigator.removeDialog(4);
	}

	@Override
	public void onSureClicked(List<String> list) {
		// The branch depends on getCurrentOrient returning 2. Only that branch empties the adapter
		// and removes footerView; the other branch removes headerView through removeFooterView and
		// leaves the adapter untouched.
		if (Tool.getTool().getCurrentOrient() == 2) {
			if (PoiManager.getInstance().removeRecords(NaviApplication.userid)) {
				navigator.mainAdapter.setRouteList(null);
				navigator.mainAdapter.notifyDataSetChanged();
				navigator.listView.removeFooterView(navigator.footerView);
			} else {
				Tool.getTool().showToast(R.string.se_failed,
						navigator.getApplicationContext());
			}

		} else {
			if (PoiManager.getInstance().removeRecords(NaviApplication.userid)) {
				navigator.listView.removeFooterView(
						navigator.headerView);
			} else {
				Tool.getTool().showToast(R.string.se_failed,
						navigator.getApplicationContext());
			}

		}
		navigator.removeDialog(4);
	}

}
