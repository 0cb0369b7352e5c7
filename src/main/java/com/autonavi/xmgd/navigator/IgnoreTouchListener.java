/*
 * Touch listener that returns false for every event, leaving it unconsumed so the view's other
 * touch handling proceeds.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;
import android.view.View;

class IgnoreTouchListener implements View.OnTouchListener{
	IgnoreTouchListener(MapGuideMode mapGuideMode) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
