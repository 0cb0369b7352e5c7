/*
 * Turns two-finger movement into the ratio of the distance between the first two pointers to the
 * distance measured at the previous move or pointer-down. lastDistance holds that baseline, and
 * zero means there is none, so the first event only stores it. A pointer going up resets it.
 * Example: 100 px then 120 px gives 1.2. onTouchEvent always returns false.
 */
package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

/**
 * 缩放手势监听器
 */
class ScaleGestureDetectorEx {
	/**
	 * 缩放手势回调
	 */
	interface OnScaleGestureListener {
		/**
		 * @param factor 两指距离与上次之比
		 * @return 是否处理
		 */
		boolean onScale(float factor);
	}

	private double lastDistance = 0;

	private OnScaleGestureListener mListener;

	public ScaleGestureDetectorEx(
			OnScaleGestureListener listener) {
		this.mListener = listener;
	}

	private double getDistance(int x1, int y1, int x2, int y2) {
		int deltaX = x1 - x2;
		int deltaY = y1 - y2;
		return Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;

		if (event.getPointerCount() >= 2) {
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
				int x0 = (int) event.getX(0);
				int y0 = (int) event.getY(0);
				int x1 = (int) event.getX(1);
				int y1 = (int) event.getY(1);

				double distance = getDistance(x0, y0, x1, y1);
				if (lastDistance != 0 && mListener != null) {
					float factorNow = (float) (distance / lastDistance);
					mListener.onScale(factorNow);
				}
				lastDistance = distance;
			} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
				lastDistance = 0;
			}
		}

		return consumed;
	}

}
