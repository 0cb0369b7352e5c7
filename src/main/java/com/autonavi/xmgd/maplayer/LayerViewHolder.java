/*
 * Holds the two text views of one layer-list row and the adapter that created it.
 */
package com.autonavi.xmgd.maplayer;

import android.widget.TextView;

/** 图层列表行的控件 */
class LayerViewHolder {
	final LayerAdapter adapter;
	TextView nameView;
	TextView statusView;

	LayerViewHolder(LayerAdapter adapter) {
		this.adapter = adapter;
	}
}
