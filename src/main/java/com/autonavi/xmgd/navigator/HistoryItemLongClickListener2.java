/*
 * Stores the long-pressed row as selectedHistoryItem, shifted down by one like the tap handler,
 * and opens dialog 7. DeleteFavoriteDialogListener reads that index.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemLongClickListener2 implements AdapterView.OnItemLongClickListener {

	private NavigatorEx navigator;
	
	HistoryItemLongClickListener2(NavigatorEx navi) {
		navigator = navi;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		navigator.selectedHistoryItem = position - 1;
		navigator.showDialog(7);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
