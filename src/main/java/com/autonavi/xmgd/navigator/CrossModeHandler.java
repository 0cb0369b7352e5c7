/*
 * Handler bound to the given looper. On any message it shows the cross info entry that the cross
 * mode's showCrossId selects.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.controls.ManeuverItem;
import com.autonavi.xmgd.utility.Tool;

/**
 * handler for cross mode
 * 
 */
class CrossModeHandler extends Handler {

	private MapShowCrossMode mode;

	CrossModeHandler(MapShowCrossMode crossMode, Looper looper) {
		super(looper);
		this.mode= crossMode;
	}

	@Override
	public void handleMessage(Message msg) {
		if (Tool.LOG)
			Tool.LOG_D("autonavi.chz", "【MapShowCrossMode】handleMessage");
		if (this.mode.crossTitleInfos != null) {
			// showCrossId must be a valid index into crossTitleInfos; the message's contents are
			// never read.
			ManeuverItem crossInfo = this.mode.crossTitleInfos[this.mode.showCrossId];
			this.mode.showCrossInfo(crossInfo);
		}
		super.handleMessage(msg);
	}
}
