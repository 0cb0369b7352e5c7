package com.autonavi.xmgd.utility.gesture;

import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;

/**
 * 简单的监听
 * 
 * 
 */
public class MapGestureDetector$SimpleOnMapGestureListener
        implements
            MapGestureDetector$OnMapGestureListener {
    /**
     * Default no-op listener. onDown and onSingleTapUp report handled. Every other callback does
     * nothing and reports not handled. Override only the callbacks needed.
     */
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
        // Code that calls this default must handle a null map mode.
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
