/*
 * Routes each touch event of a map view to lazily created detectors and passes recognised gestures
 * to an OnMapGestureListener. Single-pointer events go to Android's GestureDetector, and events
 * with two or more pointers go to the elevation, scale and rotate detectors in that order. Every
 * callback asks checkEvent first, which uses the shared fields lastEvent, lastEventTime and
 * enableNewEvent to let one multi-finger gesture type act at a time. It also holds back
 * single-finger gestures while a short multi-finger gesture is still held. Lifting the final
 * finger clears that state.
 */
package com.autonavi.xmgd.utility.gesture;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 地图手势监听类
 */
public class MapGestureDetector {
	/**
	 * 
	 * 类描述 ：地图手势事件接口定义
	 */
	public interface OnMapGestureListener {
	    /**
	     * 手指轻触屏幕
	     */
	    public boolean onDown(MotionEvent e);

	    /**
	     * 轻击一下屏幕
	     */
	    public boolean onSingleTapUp(MotionEvent e);

	    /**
	     * 触摸屏幕时间持续较长
	     */
	    public void onLongPress(MotionEvent e);

	    /**
	     * 手指在触摸屏上迅速移动，并松开
	     */
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY);

	    /**
	     * 手指在触摸屏上滑动
	     */
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	            float distanceY);

	    /**
	     * 单击屏幕
	     */
	    public boolean onSingleTapConfirmed(MotionEvent event);

	    /**
	     * 双击屏幕
	     */
	    public boolean onDoubleTap(MotionEvent event);

	    /**
	     * 手指旋转
	     */
	    public boolean onRotate(float fAngle);

	    /**
	     * 倾斜操作
	     */
	    public boolean onElevation(float fDelta);

	    /**
	     * 缩放开始
	     * 
	     * @return
	     */
	    public boolean onScaleBegin();

	    /**
	     * 缩放手势
	     */
	    public boolean onScale(float fDelta);

	    /**
	     * 缩放结束
	     */
	    public void onScaleEnd();

	    /**
	     * 获取当前地图模式
	     * 
	     * @return
	     */
	    public GMapViewMode getCurrentMapViewMode();
	}

	/**
	 * 简单的监听
	 * 
	 * 
	 */
	public static class SimpleOnMapGestureListener
	        implements
	            OnMapGestureListener {
	    @Override
	    public boolean onDown(MotionEvent e) {
	        return true;
	    }

	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	        return true;
	    }

	    @Override
	    public void onLongPress(MotionEvent e) {

	    }

	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	            float velocityY) {
	        return false;
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	            float distanceY) {
	        return false;
	    }

	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onDoubleTap(MotionEvent event) {
	        return false;
	    }

	    @Override
	    public boolean onRotate(float fAngle) {
	        return false;
	    }

	    @Override
	    public boolean onElevation(float fDelta) {
	        return false;
	    }

	    @Override
	    public boolean onScale(float fDelta) {
	        return false;
	    }

	    @Override
	    public GMapViewMode getCurrentMapViewMode() {
	        // This default has no view mode, so callers going through it receive null.
	        return null;
	    }

	    @Override
	    public boolean onScaleBegin() {
	        return false;
	    }

	    @Override
	    public void onScaleEnd() {

	    }

	}

	// 手势类型
	private static final int DOUBLE_EVENT_ZOOM = 1;
	private static final int DOUBLE_EVENT_ROTATE = 1;
	/**
	 * Type codes compared in checkEvent; DOUBLE_EVENT_NULL (-1) is below every type, so in the
	 * early phase a higher code always replaces the current one.
	 */
	private static final int DOUBLE_EVENT_ELEVATION = 2;
	private static final int DOUBLE_EVENT_NULL = -1;

	private static final int SINGLE_EVENT = 3;
	/**
	 * Multi-finger type that holds the lock, or DOUBLE_EVENT_NULL; set in checkEvent and cleared
	 * in onTouchEvent on ACTION_UP.
	 */
	private int lastEvent = DOUBLE_EVENT_NULL;
	private long lastDoubleEventTime = 0;
	/**
	 * While false, checkEvent refuses any multi-finger type other than lastEvent; onTouchEvent
	 * clears it on down or move while a type is held and sets it again on ACTION_UP.
	 */
	private boolean enableNewEvent = true;

	private static final int TIME_DELAY = 50;
	/**
	 * A duration, not a timestamp: milliseconds from the first finger down to the latest
	 * multi-pointer event; single-pointer events leave it unchanged.
	 */
	private long lastEventTime = 0;

	private ScaleGestureDetector mMapScaleGestureDetector;
	private RotateGestureDetectorEx mMapRotateGestureDetector;
	private GestureDetector mMapSimpleGestureDetector;
	private ElevationGestureDetector mMapElevationGestureDetector;

	OnMapGestureListener mListener;
	private Context mContext;

	/**
	 * Decides whether a gesture of the given type may reach the listener, updating lastEvent as it
	 * goes. For multi-finger types, nothing passes during the first 200 ms of the touch, but the
	 * highest code seen is kept; after that the held type passes. Example: at 150 ms elevation (2)
	 * arrives, lastEvent becomes 2 and false is returned; at 250 ms a zoom (1) during a move is
	 * refused because enableNewEvent is false, while elevation returns true.
	 */
	final boolean checkEvent(int nEventType) {
		boolean bReturn = true;
		// 互斥操作,只允许同时操作一次
		if (SINGLE_EVENT == nEventType) {
			// Single-finger gestures are refused while a multi-finger type is held and its latest
			// multi-pointer event came under 500 ms after the first touch.
			if (isDoubleEvent(lastEvent) && lastEventTime < 500) {
				bReturn = false;
			}
		} else {
			// 双指操作，第一次检测没有基准，不作判断
			if (lastEventTime > 200) {
				// 上一次事件和这次事件为同类型操作
				if (lastEvent == nEventType || lastEvent == DOUBLE_EVENT_NULL) {
					if (lastEvent == DOUBLE_EVENT_NULL) {
						lastEvent = nEventType;
					}
				} else {
					// 上一次事件和这次事件为不同类型操作
					if (enableNewEvent) {
						lastEvent = nEventType;
					} else {
						bReturn = false;
					}
				}
			} else {
				if (lastEvent < nEventType || lastEvent == DOUBLE_EVENT_NULL) {
					lastEvent = nEventType;
				}
				bReturn = false;
			}
		}
		return bReturn;
	}

	/**
	 * No detector is built here; each detect method creates its own on first use, using mContext.
	 */
	public MapGestureDetector(Context context,
			OnMapGestureListener listener) {
		super();
		this.mContext = context;
		this.mListener = listener;
	}

	// 俯仰手势(由多点触控模拟)
	private boolean detectElevationGesture(MotionEvent event) {
		if (mMapElevationGestureDetector == null) {
			mMapElevationGestureDetector = new ElevationGestureDetector(
					mContext,
					new ElevationGestureDetector.SimpleOnElevationGestureListener() {

						@Override
						public boolean onElevation(float fDelta) {
							boolean handled = false;
							if (checkEvent(DOUBLE_EVENT_ELEVATION)
									&& mListener != null) {
								handled = mListener.onElevation(fDelta);
							}

							return handled;
						}
					});
		}

		// The detector's result is returned, not the listener's: ElevationGestureDetector reports
		// true for any same-direction drag over 10 px per finger, even when checkEvent refuses it.
		return mMapElevationGestureDetector.onTouchEvent(event);
	}

	// 旋转手势
	private boolean detectRotateGesture(MotionEvent event) {
		if (mMapRotateGestureDetector == null) {
			mMapRotateGestureDetector = new RotateGestureDetectorEx(
					new RotateGestureDetectorEx.IOnRotateGestureListener() {
						@Override
						public boolean onRotate(MotionEvent e1,
								MotionEvent e2, double deltaAngle) {

							boolean handled = false;

							// Scales the radian change, which RotateGestureDetectorEx clamps to
							// ±0.1, into ±13. Example: 0.05 rad gives 6.5, passed on as 6.5f; 0.01
							// rad gives 1.3, which is below 1.8 and is dropped without calling
							// checkEvent.
							double value = 130.00 * deltaAngle;

							if (Math.abs(value) > 1.8) {
								if (checkEvent(DOUBLE_EVENT_ROTATE)
										&& mListener != null) {
									handled = mListener
											.onRotate((float) value);
								}
							}
							return handled;
						}
					});
		}

		return mMapRotateGestureDetector.onTouchEvent(event);
	}

	// 缩放
	private boolean detectScaleGesture(MotionEvent event) {
		if (mMapScaleGestureDetector == null) {
			mMapScaleGestureDetector = new ScaleGestureDetector(mContext,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							boolean handled = false;
							// checkEvent runs before the size test, so even a tiny pinch updates
							// the lock.
							if (checkEvent(DOUBLE_EVENT_ZOOM)) {
								float scaleFactor = detector.getScaleFactor();
								// A factor such as 1.015 is ignored. Returning false lets
								// ScaleGestureDetector keep accumulating until a change such as
								// 1.05 gets through.
								if (Math.abs(scaleFactor - 1.0f) <= 0.02f) {
									// 小于一定范围不处理
									return false;
								}
								if (mListener != null) {
									handled = mListener.onScale(scaleFactor);
								}
							}
							return handled;
						}

						/**
						 * Responds to the beginning of a scaling gesture. Reported by existing pointers going down.
						 * Refer {@link ScaleGestureDetector#onTouchEvent(MotionEvent)
						 * ScaleGestureDetector.onTouchEvent(MotionEvent)} for a description of pointer states a
						 * gesture can start with.
						 * 
						 * @param detector
						 *            The detector reporting the event - use this to retrieve extended info about event
						 *            state.
						 * @return Whether or not the detector should consider this event as handled. If an event was
						 *         not handled, the detector will continue to accumulate movement until an event is
						 *         handled. This can be useful if an application, for example, only wants to update
						 *         scaling factors if the change is greater than 0.01.
						 */
						@Override
						public boolean onScaleBegin(ScaleGestureDetector detector) {
							// Without a listener the gesture is refused at its start, and
							// ScaleGestureDetector then makes no onScale calls for it.
							return (mListener != null ? mListener
									.onScaleBegin() : false);
						}

						/**
						 * Responds to the end of a scale gesture. Reported by existing pointers going up. Once a scale
						 * has ended, {@link ScaleGestureDetector#getFocusX()} and
						 * {@link ScaleGestureDetector#getFocusY()} will return focal point of the pointers remaining on
						 * the screen.
						 * 
						 * @param detector
						 *            The detector reporting the event - use this to retrieve extended info about event
						 *            state.
						 */
						@Override
						public void onScaleEnd(ScaleGestureDetector detector) {
							if (mListener != null) {
								mListener.onScaleEnd();
							}
						}
					});
		}
		return mMapScaleGestureDetector.onTouchEvent(event);

	}

	// 单指手势
	private boolean detectSingleGesture(MotionEvent event) {
		if (mMapSimpleGestureDetector == null) {
			mMapSimpleGestureDetector = new GestureDetector(
					mContext,
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							// Starts as true, so refused or listener-less events still count as
							// handled; the other boolean single-finger callbacks do the same.
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onDoubleTap(e);
							}
							return handled;
						}

						@Override
						public boolean onDown(MotionEvent e) {
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onDown(e);
							}
							return handled;
						}

						@Override
						public boolean onFling(MotionEvent e1, MotionEvent e2,
								float velocityX, float velocityY) {
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onFling(e1, e2, velocityX,
										velocityY);
							}
							return handled;
						}

						@Override
						public void onLongPress(MotionEvent e) {
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								mListener.onLongPress(e);
							}
						}

						@Override
						public boolean onScroll(MotionEvent e1,
								MotionEvent e2, float distanceX, float distanceY) {
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onScroll(e1, e2,
										distanceX, distanceY);
							}

							return handled;
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onSingleTapConfirmed(e);
							}
							return handled;
						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {
							boolean handled = true;
							if (checkEvent(SINGLE_EVENT) && mListener != null) {
								handled = mListener.onSingleTapUp(e);
							}
							return handled;
						}

					}, null, true);
		}
		return mMapSimpleGestureDetector.onTouchEvent(event);
	}

	// 判断是否是多指触控操作
	private boolean isDoubleEvent(int nEvent) {
		return DOUBLE_EVENT_ZOOM == nEvent || DOUBLE_EVENT_ROTATE == nEvent
				|| DOUBLE_EVENT_ELEVATION == nEvent;
	}

	// 触屏事件
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;

		// 已有双指操作
		if (lastEvent != DOUBLE_EVENT_NULL) {
			// Once a type is held, any further down or move freezes it until ACTION_UP, the last
			// finger lifting, frees the lock for the next touch.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				// 有手指按下时，不允许切换到其他手势
				enableNewEvent = false;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				enableNewEvent = true;
				lastEvent = DOUBLE_EVENT_NULL;
			}
		}

		// This includes the finger left after a pointer-up; such events go only to
		// GestureDetector.
		if (event.getPointerCount() == 1) {
			// 侦测点击事件，滑动事件，长按事件
			handled |= detectSingleGesture(event);
		} else {
			// Example: down at 1000 ms and this event at 1250 ms give 250, past checkEvent's 200
			// ms window.
			lastEventTime = event.getEventTime() - event.getDownTime();

			// 侦测双指手势(缩放、旋转、倾斜)
			handled |= detectElevationGesture(event);
			handled |= detectScaleGesture(event);
			handled |= detectRotateGesture(event);

		}

		// Every event is reported as consumed, whatever the detectors returned.
		return true;
	}

	/**
	 * setListener:设置手势监听. <br/>
	 * 
	 * @param mListener
	 */
	public void setListener(OnMapGestureListener mListener) {
		// Detectors created earlier read mListener on each callback, so they use the new listener
		// from the next gesture on.
		this.mListener = mListener;
	}

	private static final String TAG = MapGestureDetector.class.getName();

}
