package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

/**
 * 旋转手势监听器
 */
public class RotateGestureDetectorEx {
	/**
	 * 旋转手势回调
	 */
	public interface IOnRotateGestureListener {
		/**
		 * @param deltaAngle 两指连线角度的变化(弧度)
		 * @return 是否处理
		 */
		boolean onRotate(MotionEvent previous, MotionEvent current, double deltaAngle);
	}

	private MotionEvent previousMotionEvent;
	private final IOnRotateGestureListener listener;
	/**
	 * Caps the angle change per event at 0.1 rad.
	 */
	private static final double MAX_DELTA_ANGLE = 0.1;

	public RotateGestureDetectorEx(IOnRotateGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * Angle in radians, in (-π, π], of the line from pointer 1 to pointer 0.
	 */
	private double angle(MotionEvent event) {
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));

		double angle = Math.atan2(deltaY, deltaX);
		return angle;
	}

	/**
	 * Clamps value to the range <code>[min, max]</code>.
	 * 
	 * @param value
	 *            Value to clamp.
	 * @param min
	 *            Lower boundary.
	 * @param max
	 *            Upper boundary.
	 * @return Clamped value.
	 */
	public static double clamp(double value, double min, double max) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		}

		return value;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		// Only exactly two pointers count. A finger going up ends the gesture, and it or any other
		// event drops the stored baseline, so the next gesture starts from its own first event.
		if (event.getPointerCount() == 2
				&& (event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_POINTER_UP) {
			if (previousMotionEvent == null) {
				// Stored as a copy because the framework recycles the event after dispatch.
				previousMotionEvent = MotionEvent.obtain(event);
			} else {
				// Positive when the angle decreases. The clamp also bounds the near-2π jump when
				// the line crosses ±π.
				double angleDelta = angle(previousMotionEvent) - angle(event);
				double deltaAngle = clamp(angleDelta, -MAX_DELTA_ANGLE,
						MAX_DELTA_ANGLE);

				consumed = listener
						.onRotate(previousMotionEvent, event, deltaAngle);

				// The old copy is recycled before it is replaced, so only one copy is ever held.
				previousMotionEvent.recycle();
				previousMotionEvent = MotionEvent.obtain(event);
			}
		} else if (previousMotionEvent != null) {
			previousMotionEvent.recycle();
			previousMotionEvent = null;
		}

		return consumed;
	}

}
