/*
 * A touch listener clicks on down and posts a Runnable on its Handler that clicks and re-posts
 * itself while isPressDown holds; up, cancel or removeHandler clear the flag and the pending post.
 */
package com.autonavi.xmgd.view;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * 长按连击：按下时点击一次，按住超过INITIAL_DELAY后每隔INTERVAL再点击一次，直到抬起。
 */
public class ClickRepeater implements View.OnTouchListener {
	private static final long INITIAL_DELAY = 400;
	private static final long INTERVAL = 100;

	private final View view;
	/**
	 * Created on the constructor's thread looper, so attach must be called on a thread with a
	 * looper, normally the UI thread.
	 */
	private final Handler handler = new Handler();
	private boolean isPressDown = false;

	private final Runnable repeater = new Runnable() {
		public void run() {
			if (isPressDown) {
				view.performClick();
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	private ClickRepeater(View view) {
		this.view = view;
	}

	/**
	 * 为view加上长按连击
	 */
	public static ClickRepeater attach(View view) {
		ClickRepeater repeater = new ClickRepeater(view);
		view.setOnTouchListener(repeater);
		return repeater;
	}

	public boolean getIsPressDown() {
		return isPressDown;
	}

	/**
	 * 停止连击
	 */
	public void removeHandler() {
		isPressDown = false;
		handler.removeCallbacks(repeater);
		view.setPressed(false);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(repeater);
			isPressDown = true;
			v.setPressed(true);
			v.performClick();
			// A press held for 650 ms clicks at 0, 400, 500 and 600 ms, four clicks in all.
			handler.postDelayed(repeater, INITIAL_DELAY);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeHandler();
			return true;
		}
		// Moves and other actions return false and do not stop the repeat.
		return false;
	}
}
