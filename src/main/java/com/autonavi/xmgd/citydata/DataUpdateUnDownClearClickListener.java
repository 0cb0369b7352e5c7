/*
 * Clear button for the not-downloaded selection: with the binder connected and no unzip running,
 * it empties mUnDownloadSelectItem, hides mGrpUnDownDataBar and calls onTasksSelected.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

class DataUpdateUnDownClearClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	
	DataUpdateUnDownClearClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onClick(View view) {
		if (dataUpdate.mBinder != null && !dataUpdate.isAnyTaskUnzip()) {
			dataUpdate.mUnDownloadSelectItem.clear();

			dataUpdate.mGrpUnDownDataBar.setVisibility(View.GONE);
			dataUpdate.onTasksSelected();
		}
	}
}
