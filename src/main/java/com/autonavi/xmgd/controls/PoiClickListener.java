/*
 * Reads the row position stored in the clicked view's tag and passes it to SearchResultAdapter's
 * item listener, when one is set.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class PoiClickListener implements View.OnClickListener {
	private SearchResultAdapter adapter;
	
	PoiClickListener(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Integer index = (Integer) v.getTag();
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onIndexSelected(index);
		}
	}
}
