/*
 * Click listener that does nothing; the demo screen passed in is not kept.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapDemoModeNoOpClickListener implements OnClickListener {
	MapDemoModeNoOpClickListener(MapDemoMode demoMode){
	}
	public void onClick(View v) {
	}
}
