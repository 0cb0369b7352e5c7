/*
 * Receives the data-path scan outcome for SelectPath_Available, closes progress dialog 0 if it is
 * showing, and picks the next dialog.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.Tool;

import java.io.File;

public class ScanResultHandler {
	final SelectPath_Available owner;

	ScanResultHandler(SelectPath_Available activity) {
		owner = activity;
	}

	public void dismissScanDialog() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.dismissDialog(0);
		}
	}

	public void onScanResult(Object result) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.dismissDialog(0);
		}
		
		// The result must be a String or null. A null path shows dialog 2. Above SDK level 19, a
		// found path that is not writable, with outerPath set, creates that directory and shows
		// dialog 3. Anything else shows dialog 1.
		owner.selectedPath = (String) result;
		
		if (owner.selectedPath == null)
		{
			owner.showDialog(2);
		}
		else if (Tool.isSDKAbove(19) && !owner.isPathWritable(owner.selectedPath)
				&& owner.outerPath != null) {
			File dataPath = new File(owner.outerPath);
			if (!dataPath.exists()) {
				dataPath.mkdirs();
			}
			
			owner.showDialog(3);
		}
		else
		{
			owner.showDialog(1);
		}
	}
}
