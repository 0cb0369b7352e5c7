/*
 * Keeps the row position given when the row is bound and, on a click, hands that position to the
 * adapter owner's onIndexSelected.
 */
package com.autonavi.xmgd.maplayer;

import android.view.View;

/** 点击图层行的状态：启用、停用、下载或更新该图层 */
class StatusClickListener implements View.OnClickListener {
	private final LayerAdapter adapter;
	private final int position;

	StatusClickListener(LayerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.onIndexSelected(position);
	}
}
