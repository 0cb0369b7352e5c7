/*
 * Touch listener that always returns false, so touches are left unhandled and pass on to the
 * view's normal processing.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class MapFordGuideNoOpTouchListener implements OnTouchListener {
	MapFordGuideNoOpTouchListener(MapFordGuide fordGuide){
	}
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
