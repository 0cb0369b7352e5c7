/*
 * Turns a click into a synthetic Back key press on the profile screen.
 */
package com.autonavi.xmgd.navigator;

import android.view.KeyEvent;
import android.view.View;

// 返回键事件处理器
class ProfileBackKeyListener implements View.OnClickListener {
	private ProfileActivity activity;

	ProfileBackKeyListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A down event and then an up event are dispatched, so the activity sees a full press, as
		// it would from the hardware key.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(event);
		event = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		activity.dispatchKeyEvent(event);
	}
}
