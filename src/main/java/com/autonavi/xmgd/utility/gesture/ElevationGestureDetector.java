package com.autonavi.xmgd.utility.gesture;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;

/**
 * 地图俯仰手势监听器
 */
class ElevationGestureDetector {
	/**
	 * 俯仰手势回调
	 */
	interface OnElevationGestureListener {
		/**
		 * @param fDelta 俯仰变化量，向上拖动为正
		 * @return 是否处理
		 */
		boolean onElevation(float fDelta);
	}

	/**
	 * 空实现
	 */
	static class SimpleOnElevationGestureListener implements OnElevationGestureListener {
		@Override
		public boolean onElevation(float fDelta) {
			return false;
		}
	}

	/**
	 * Minimum vertical movement in pixels that each finger must exceed since the last baseline.
	 */
	private static final int DY_MIN = 10; // 移动多少允许作为俯仰操作

	private Context mContext;

	private OnElevationGestureListener mListener;

	/**
	 * A value of -1 marks "no baseline". Only the y coordinates are used.
	 */
	Point[] mCurPoints = new Point[] { new Point(-1, -1),
			new Point(-1, -1) };
	Point[] mLastPoints = new Point[] { new Point(-1, -1),
			new Point(-1, -1) };

	/**
	 * 创建新实例
	 * 
	 * @param context
	 * @param listener
	 */

	public ElevationGestureDetector(Context context,
			OnElevationGestureListener listener) {
		super();
		this.mContext = context;
		this.mListener = listener;
	}

	/**
	 * 处理屏幕点击事件
	 * 
	 * @param event
	 * @return 是否处理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (event.getPointerCount() >= 2) {
			// 两个手指 移动
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 记录当前点
				mCurPoints[0].y = (int) event.getY(0);
				mCurPoints[1].y = (int) event.getY(1);
				// 如果上次的点有效
				if (mLastPoints[0].y >= 0 && mLastPoints[1].y >= 0) {
					int dy0 = mCurPoints[0].y - mLastPoints[0].y;
					int dy1 = mCurPoints[1].y - mLastPoints[1].y;
					// 两个手指同一个方向,且超过最小移动范围，则就认为俯仰操作
					if (dy0 * dy1 > 0 && Math.abs(dy0) > DY_MIN
							&& Math.abs(dy1) > DY_MIN) {
						// The division is done in float. For dy0=12 and dy1=14, -(26)/8f gives
						// -3.25, so fDelta is -3.25. A downward drag gives a
						// negative delta.
						float fDelta = -(dy0 + dy1) / 8f;
						mListener.onElevation(fDelta);
						// The baseline moves only when the gesture fires, so small moves add up
						// until both fingers pass DY_MIN.
						mLastPoints[0].y = mCurPoints[0].y;
						mLastPoints[1].y = mCurPoints[1].y;
						handled = true;
					}
				} else {
					mLastPoints[0].y = mCurPoints[0].y;
					mLastPoints[1].y = mCurPoints[1].y;
				}
			} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
				// 手指抬起，使上次的点无效
				mLastPoints[0].x = -1;
				mLastPoints[0].y = -1;
				mLastPoints[1].x = -1;
				mLastPoints[1].y = -1;
			}
		}
		return handled;
	}

}
