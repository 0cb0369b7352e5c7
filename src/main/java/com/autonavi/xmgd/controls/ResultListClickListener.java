/*
 * Reads the row position stored in the clicked view's tag and passes it to ResultListAdapter's
 * listener, when one is set.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class ResultListClickListener implements View.OnClickListener {
	private ResultListAdapter adapter;
	
	ResultListClickListener(ResultListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		Integer index = (Integer) view.getTag();
		if (adapter.listener != null) {
			adapter.listener.onIndexSelected(index);
		}
	}
}
