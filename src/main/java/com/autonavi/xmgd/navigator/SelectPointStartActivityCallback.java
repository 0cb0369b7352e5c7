/*
 * Start-activity listener for the select-point mode. When the intent has no component, it is sent
 * back to the mode's backName class. For type 32 the history stack is adjusted, and then the
 * intent is started and the mode finished. The other listener methods do nothing, except
 * showToast.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.utility.Tool;

/**
 * callback for starting an activity for selecting point
 * 
 */
class SelectPointStartActivityCallback implements OperaListener {
	private MapSelectPointMode mode;

	SelectPointStartActivityCallback(
			MapSelectPointMode selectPointMode) {
		this.mode = selectPointMode;
	}

	public void doStartActivity(int type, Intent intent) {
		Tool.LOG_D("autonavi70_hmi", "doStartActivity HistoryStack mBackName :"
				+ this.mode.backName);
		if (intent.getComponent() == null) {
			// The history stack is unwound to backName before the intent is pointed at that class.
			ActivityHistoryStack.getInstance().popUntil(this.mode.backName);
			intent.setClassName(
					this.mode.getApplicationContext(), this.mode.backName);
		}
		if (type == 32) {
			// Type 32 replaces the top history entry, and pushes the intent only when it targets a
			// different activity from this mode.
			ActivityHistoryStack.getInstance().pop();
			if (!this.mode.isSameActivity(intent))
				ActivityHistoryStack.getInstance().pushIntent(intent);
		}
		// Start, then clearCallbacks(), then finish(). The helper is cleared before this mode ends.
		this.mode.startActivity(intent);
		this.mode.autoLocateHelper.clearCallbacks();
		this.mode.finish();
	}

	public void onOperaEnd(int type, int value) {
	}

	public void onOperaStart(int type) {
	}

	public void showToast(int resId) {
		Tool.getTool().showToast(resId, this.mode.getApplicationContext());
	}
}
