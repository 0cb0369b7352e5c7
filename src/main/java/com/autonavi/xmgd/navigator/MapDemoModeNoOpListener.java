/*
 * Click listener that ignores clicks and keeps no screen reference.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

class MapDemoModeNoOpListener implements OnClickListener{
	MapDemoModeNoOpListener(MapDemoMode demoMode){
	}

	public void onClick(View v) {
	}

}
