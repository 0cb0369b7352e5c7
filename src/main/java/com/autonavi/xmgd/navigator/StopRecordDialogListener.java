/*
 * Confirm handler that stops GPS recording and exits guidance; cancel does nothing.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class StopRecordDialogListener extends ADialogListener{
	private MapGuideMode host;
	
	StopRecordDialogListener(MapGuideMode host) {
		this.host = host;
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onSureClicked(List<String> checkedItemText) {
		// Dialog 5 is removed first. Guidance is left only after recording stops.
		host.removeDialog(5);
    	// Recording stops with the host as context before exitGuide runs.
    	DrivingRecordLogic.getInstance().stopRecordGps(host, true, false, false);
        host.exitGuide();
	}

}
