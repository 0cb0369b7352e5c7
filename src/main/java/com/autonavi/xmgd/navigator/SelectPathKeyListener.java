/*
 * Lets the Back key on the scan dialog stop the search.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.autonavi.xmgd.utility.Tool;

class SelectPathKeyListener implements DialogInterface.OnKeyListener {
	private SelectPath_Available owner;

	SelectPathKeyListener(SelectPath_Available activity) {
		super();
		owner = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The task is cancelled with interruption and the file scan is told to stop. Returning
			// false leaves the key to the dialog's default handling.
			owner.searchTask.cancel(true);
			Tool.cancelScanFiles();
		}
		return false;
	}
}
