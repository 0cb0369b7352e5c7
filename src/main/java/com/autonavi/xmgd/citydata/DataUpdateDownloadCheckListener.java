/*
 * Checkbox handler for a group row in the download list. The DataItem in the view's tag takes the
 * new checked state, and its children follow when they don't already match. Then the screen's
 * selection summary is refreshed.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;

class DataUpdateDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DataUpdate dataUpdate;
	
	DataUpdateDownloadCheckListener(DataUpdate dataUpdate) {
		this.dataUpdate = dataUpdate;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		DataItem groupItem = (DataItem)view.getTag();
		
		// Skips a null tag and any callback that restates the current value.
		if (groupItem != null && groupItem.isSelected != isChecked) {
			groupItem.isSelected = isChecked;

			ArrayList<DataItem> itemList = groupItem.children;
			if (itemList != null && itemList.size() >0) {
				boolean isAllChildrenSelected = true;
				
				Iterator<DataItem> iterator = itemList.iterator();
				DataItem cityItem = null;
				while (iterator.hasNext()) {
					cityItem = iterator.next();
					if (!cityItem.isSelected) {
						isAllChildrenSelected = false;
						break;
					}
				}
				
				// Children are set only when checking while some are unselected, or unchecking
				// while all are selected; e.g. unchecking a group with one of three children
				// unselected leaves all three as they are.
				if (isChecked && !isAllChildrenSelected || !isChecked && isAllChildrenSelected) {
					iterator = itemList.iterator();
					while (iterator.hasNext()) {
						DataItem child = iterator.next();
						child.isSelected = isChecked;
					}
				}
			}
			
			dataUpdate.refreshDownloadSelectedInfo();
		}
	}
}
