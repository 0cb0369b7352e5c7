/*
 * Click handler that shows dialog 6 on the DataUpdate screen once its binder is set and no task is
 * unzipping.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class DataUpdateDialogClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	
	DataUpdateDialogClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onClick(View view) {
		if (dataUpdate.mBinder != null && !dataUpdate.isAnyTaskUnzip()) {
			dataUpdate.showDialog(6);
		}
	}
}
