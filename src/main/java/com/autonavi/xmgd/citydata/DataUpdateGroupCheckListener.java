/*
 * Checkbox handler for a group row in the not-downloaded list. It works like the download-list
 * handler, but children that are downloading are left out of both the all-selected check and the
 * cascade. Then refreshNoDownSelectedInfo updates the summary.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;

class DataUpdateGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DataUpdate dataUpdate;
	
	DataUpdateGroupCheckListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		DataItem groupItem = (DataItem)view.getTag();
		
		if (groupItem != null && groupItem.isSelected != isChecked) {
			groupItem.isSelected = isChecked;

			ArrayList<DataItem> itemList = groupItem.children;
			if (itemList != null && itemList.size() >0) {
				boolean isAllChildrenSelected = true;
				
				Iterator<DataItem> iterator = itemList.iterator();
				DataItem cityItem = null;
				while (iterator.hasNext()) {
					cityItem = iterator.next();
					// An unselected child only counts against all-selected when it is not
					// downloading; e.g. children {selected, downloading and unselected} count as
					// all selected.
					if (!cityItem.isSelected) {
						if(!cityItem.isDownloading){
							isAllChildrenSelected = false;
							break;
						}
					}
				}
				
				if (isChecked && !isAllChildrenSelected || !isChecked && isAllChildrenSelected) {
					iterator = itemList.iterator();
					while (iterator.hasNext()) {
						DataItem child = iterator.next();
						// Downloading children keep their current selection whichever way the
						// group moves.
						if(!child.isDownloading){
							child.isSelected = isChecked;
						}
					}
				}
			}
			
			dataUpdate.refreshNoDownSelectedInfo();
		}
	}
}
