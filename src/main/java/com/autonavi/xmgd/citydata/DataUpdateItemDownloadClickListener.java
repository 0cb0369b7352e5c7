/*
 * Per-row download button: puts the DataItem from the view tag into a one-element list and passes
 * it to addDownloadTask with true, once the binder is set and nothing is unzipping.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;

import java.util.ArrayList;

class DataUpdateItemDownloadClickListener implements View.OnClickListener {
	final DataUpdate dataUpdate;
	
	DataUpdateItemDownloadClickListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onClick(View view) {
		if (dataUpdate.mBinder != null && !dataUpdate.isAnyTaskUnzip()) {
			DataItem item = (DataItem)view.getTag();
			if (item != null) {
				ArrayList<DataItem> addList = new ArrayList<DataItem>();
				addList.add(item);
				
				if (addList.size() > 0) {
					dataUpdate.addDownloadTask(addList, true);
				}
			}
		}
	}
}
