/*
 * Click handler that does nothing; the map view given to its constructor is discarded.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class NoOpClickListener implements OnClickListener {
	
	@SuppressWarnings("unused")
	NoOpClickListener(MapViewMode viewMode) {
	}

	@Override
	public void onClick(View v) {
	}
}
