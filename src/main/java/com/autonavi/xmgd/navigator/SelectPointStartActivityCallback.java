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
			MapSelectPointMode localMapSelectPointMode) {
		this.mode = localMapSelectPointMode;
	}

	public void doStartActivity(int paramInt, Intent paramIntent) {
		Tool.LOG_D("autonavi70_hmi", "doStartActivity HistoryStack mBackName :"
				+ this.mode.backName);
		// With no explicit component, the history is popped back to backName and the intent
		// targets that class.
		if (paramIntent.getComponent() == null) {
			ActivityHistoryStack.getInstance().popUntil(this.mode.backName);
			paramIntent.setClassName(
					this.mode.getApplicationContext(), this.mode.backName);
		}
		// Code 32 drops the top history entry. It re-pushes the intent only if it targets a
		// different activity.
		if (paramInt == 32) {
			ActivityHistoryStack.getInstance().pop();
			if (!this.mode.isSameActivity(paramIntent))
				ActivityHistoryStack.getInstance().pushIntent(paramIntent);
		}
		// Start, then clearCallbacks(), then finish(). The helper is cleared before this mode ends.
		this.mode.startActivity(paramIntent);
		this.mode.autoLocateHelper.clearCallbacks();
		this.mode.finish();
	}

	public void onOperaEnd(int paramInt1, int paramInt2) {
	}

	public void onOperaStart(int paramInt) {
	}

	public void showToast(int paramInt) {
		Tool.getTool().showToast(paramInt, this.mode.getApplicationContext());
	}
}
