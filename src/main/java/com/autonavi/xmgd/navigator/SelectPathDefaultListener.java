/*
 * On the middle button, clears the selection when two storages exist and otherwise selects
 * innerPath, then has the owner refresh its selection.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class SelectPathDefaultListener extends ADialogListener {
	private SelectPath_Available owner;

	SelectPathDefaultListener(SelectPath_Available activity) {
		super();
		owner = activity;
	}

	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		if (owner.hasTwoStorages) {
			owner.selectedPath = null;
		}
		else {
			owner.selectedPath = owner.innerPath;
		}
		owner.updateSelection();
	}
}
