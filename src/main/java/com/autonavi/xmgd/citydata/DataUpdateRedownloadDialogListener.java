/*
 * Handles the buttons of dialog 24 for the task id held in mMD5ExceptionId. Cancel removes that
 * task, and sure asks the binder to download it again. Both reset the id to 0 and refresh the
 * screen.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class DataUpdateRedownloadDialogListener extends ADialogListener {
	final DataUpdate dataUpdate;
	
	DataUpdateRedownloadDialogListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onCancelClicked() {
		dataUpdate.removeDialog(24);
		if(dataUpdate.mBinder!=null)
			dataUpdate.mBinder.removeDownloadTaskById(dataUpdate.mMD5ExceptionId);
		// The id is reset even when no binder is set, unlike onSureClicked, which leaves it
		// untouched without a binder.
		dataUpdate.mMD5ExceptionId = 0;

		dataUpdate.refreshAllScreen();
	}
	
	@Override
	public void onSureClicked(List<String> list) {
		dataUpdate.removeDialog(24);
		
		if(dataUpdate.mBinder!=null) {
			boolean isExisted = dataUpdate.mBinder.reDownloadTask(dataUpdate.mMD5ExceptionId);
			dataUpdate.mMD5ExceptionId = 0;

			dataUpdate.refreshAllScreen();
			
			// When reDownloadTask returns false, dialog 5 is shown after the refresh.
			if (!isExisted) {
				dataUpdate.showDialog(5);
			}
		}
	}
}
