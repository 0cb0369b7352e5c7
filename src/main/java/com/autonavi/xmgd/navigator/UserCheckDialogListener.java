/*
 * Confirming asks PoiManager to validate the current user. On success it shows a toast and
 * refreshes the owner Dsp's list; on failure it only shows a toast. Cancelling does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class UserCheckDialogListener extends ADialogListener {
	private Dsp owner;
	
	UserCheckDialogListener(Dsp owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancelClicked() {

	}

	@Override
	public void onSureClicked(List<String> inputs) {
		if (!PoiManager.getInstance().validateUser(
				NaviApplication.userid)) {
			Tool.getTool().showToast(
					R.string.user_validate_request_fail, owner);
		} else {
			Tool.getTool().showToast(
					R.string.user_validate_request_ok, owner);
			owner.refreshList();
		}
	}
}
