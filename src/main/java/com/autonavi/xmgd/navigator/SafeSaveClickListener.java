/*
 * Saves the safety POI being edited on a DspEdit screen, either adding a new one or updating an
 * existing one, and reports the outcome in a toast. The owner's category and speed fields are set
 * beforehand by other listeners, such as the speed buttons.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

class SafeSaveClickListener implements View.OnClickListener {

	private DspEdit owner;

	SafeSaveClickListener(DspEdit owner) {
		this.owner = owner;
	}

	/**
	 * Copies category and speed into dspData.poiId before either save path, so both store the current
	 * choice.
	 */
	public void onClick(View v) {
		owner.dspData.poiId.eCategory = GSafeCategory.valueOf(owner.category);
		owner.dspData.poiId.nSpeed = owner.speed;

		// type 1 edits owner.dspPoi (DspEditAction). Any other type adds a new POI (DspAddAction).
		if (owner.type != 1) {
			int result = PoiManager.getInstance().addSafePoi(owner.dspData,
					NaviApplication.userid);

			// Result codes: 1 saved, -1 local limit reached, 2 remote limit reached, 0 failed; any
			// other value shows no toast but still closes the screen.
			if (result == 1) {
				Tool.getTool().showToast(R.string.save_newfixed_success,
						owner.appContext);
			} else if (result == -1) {
				Tool.getTool()
						.showToast(R.string.save_newfixed_local_exceed,
								owner.appContext);
			} else if (result == 2) {
				Tool.getTool().showToast(
						R.string.save_newfixed_remote_exceed,
						owner.appContext);
			} else if (result == 0) {
				Tool.getTool().showToast(R.string.save_newfixed_failed,
						owner.appContext);
			}

			// The add path always leaves the screen, while the edit path below keeps it open.
			owner.finish();

			// After goBack, peek gives the intent that the checks below treat as the screen being
			// returned to.
			ActivityHistoryStack.getInstance().goBack(owner);
			
			Intent lastIntent = ActivityHistoryStack.getInstance().peek();
			boolean isLastNeedShowDlg = false;
			if (lastIntent != null) {
				if (lastIntent.getComponent() != null
						&& MapGuideMode.class.getName().equals(lastIntent.getComponent().getClassName())) {
					isLastNeedShowDlg = true;
				}
				if ("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_GUIDE".equals(lastIntent.getAction())) {
					isLastNeedShowDlg = true;
				}
			}
			// When returning to map guide mode, whether matched by class or by guide action, its
			// pending GPS dialog is turned off if the map logic exists.
			if (isLastNeedShowDlg && MapLogicImpl.shareInstance() != null) {
				MapLogicImpl.shareInstance().setNeedShowGpsDlg(false);
			}
		} else {
			if (PoiManager.getInstance().updateSafePoi(owner.dspPoi,
					owner.dspData, NaviApplication.userid)) {
				Tool.getTool().showToast(R.string.edit_succ, owner.appContext);
			} else {
				Tool.getTool().showToast(R.string.edit_failed,
						owner.appContext);
			}
		}
	}
}
