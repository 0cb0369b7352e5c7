/*
 * Confirm handler for ending guidance by hand. It stops pending map-follow callbacks and clears
 * the tip before calling endGuide(false); cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class EndGuidingDialogListener extends ADialogListener{
	private MapGuideMode host;
	
	EndGuidingDialogListener(MapGuideMode host) {
		this.host = host;
	}

	@Override
	public void onCancelClicked() {
		
	}

	@Override
	public void onSureClicked(List<String> checkedItemText) {
		host.mapFollowController.clearCallbacks();
		host.clearTip();
		Tool.LOG_D("autonavi70_hmi", "[MapGuideMode] end guiding by hand");
		host.endGuide(false);
	}

}
