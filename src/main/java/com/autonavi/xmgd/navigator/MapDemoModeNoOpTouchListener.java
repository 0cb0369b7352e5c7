/*
 * Touch listener that never handles a touch: returning false lets the view's own touch processing
 * go on.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MapDemoModeNoOpTouchListener implements OnTouchListener {
	MapDemoModeNoOpTouchListener(MapDemoMode demoMode){
	}
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
