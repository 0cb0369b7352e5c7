/*
 * Exit dialog handler: the middle button removes dialog 23 and then finishes the DataUpdate
 * activity.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

class DataUpdateExitDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	
	DataUpdateExitDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();

		dataUpdate.removeDialog(23);
		dataUpdate.finish();
	}
}
