/*
 * Handles dialog 25. Sure queues each item of the screen's nocross list for removal on the binder
 * and starts the removal. Cancel clears nocross, preAddList and mIsCross.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateRemoveDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	
	DataUpdateRemoveDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onSureClicked(List<String> list) {
		dataUpdate.removeDialog(25);
		
		// With no binder or with an unzip running, sure only closes the dialog and leaves nocross
		// as it was.
		if (dataUpdate.mBinder != null && !dataUpdate.isAnyTaskUnzip()) {
			for(DataItem item : dataUpdate.nocross){
				dataUpdate.mBinder.addTaskToRemove(item);
			}
			dataUpdate.startRemoveData();
		}
	}

	@Override
	public void onCancelClicked() {
		dataUpdate.removeDialog(25);
		
		dataUpdate.nocross = null;
		dataUpdate.preAddList = null;
		dataUpdate.mIsCross = false;
	}
}
