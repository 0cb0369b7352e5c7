/*
 * On the middle button, trims a trailing autonavidata70 directory from the selected path, then
 * saves the path and starts.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.io.File;

class SelectPathStripDataDirListener extends ADialogListener {
	private SelectPath_Available owner;

	SelectPathStripDataDirListener(SelectPath_Available activity) {
		super();
		owner = activity;
	}

	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		int index = -1;
		// selectedPath must not be null. Both the bare form and the separator-ended form are cut
		// before the name; for example, /mnt/sdcard/autonavidata70/ becomes /mnt/sdcard. Other
		// paths pass through unchanged.
		if (owner.selectedPath.endsWith(File.separator + "autonavidata70")) {
			index = owner.selectedPath.lastIndexOf(File.separator
					+ "autonavidata70");
			if (index != -1)
				owner.selectedPath = owner.selectedPath.substring(0, index);
		} else if (owner.selectedPath.endsWith(File.separator + "autonavidata70"
				+ File.separator)) {
			index = owner.selectedPath.lastIndexOf(File.separator
					+ "autonavidata70" + File.separator);
			if (index != -1)
				owner.selectedPath = owner.selectedPath.substring(0, index);
		}
		owner.saveDataPathAndStart();
	}
}
