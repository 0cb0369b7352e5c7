/*
 * Deletes the destination at navigator.selectedDestItem when the middle button is pressed. It is
 * removed from PoiManager storage first, and from the shown pois list only if that succeeds.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

class DeleteDestinationDialogListener extends ADialogListener {

	private NavigatorEx navigator;
	
	DeleteDestinationDialogListener(NavigatorEx navi) {
		navigator = navi;
	}
	
	/**
	 * Precondition: selectedDestItem must index an entry of pois. It is read once for the storage
	 * removal and once for the list removal, so pois must not change in between.
	 */
	@Override
	public void onMidBtnClicked() {
		
		// Both branches remove the same entry. They differ only in which view is dropped once pois
		// is empty: footerView when getCurrentOrient returns 2, headerView otherwise.
		if (Tool.getTool().getCurrentOrient() == 2) {
			if (PoiManager.getInstance().removeRecord(navigator.pois.get(
					navigator.selectedDestItem), NaviApplication.userid)) {
				navigator.pois.remove(navigator.selectedDestItem);
				navigator.mainAdapter.notifyDataSetChanged();

				if (navigator.pois.size() == 0) {
					navigator.listView.removeFooterView(navigator.footerView);
				}
			} else {
				Tool.getTool().showToast(R.string.se_failed,
						navigator.getApplicationContext());
			}
		} else {
			if (PoiManager.getInstance().removeRecord(navigator.pois.get(
					navigator.selectedDestItem), NaviApplication.userid)) {
				navigator.pois.remove(navigator.selectedDestItem);
				navigator.mainAdapter.notifyDataSetChanged();

				if (navigator.pois.size() == 0) {
					navigator.listView
							.removeFooterView(navigator.headerView);
				}
			} else {
				Tool.getTool().showToast(R.string.se_failed,
						navigator.getApplicationContext());
			}
		}
		// The selection is reset to -1 whether or not the deletion succeeded, and dialog 6 is
		// removed before the base handler runs.
		navigator.selectedDestItem = -1;
		navigator.removeDialog(6);
		super.onMidBtnClicked();
	}
}
