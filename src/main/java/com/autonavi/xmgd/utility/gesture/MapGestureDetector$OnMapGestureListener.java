package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;

/**
 * 
 * 类描述 ：地图手势事件接口定义
 */
public interface MapGestureDetector$OnMapGestureListener {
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
