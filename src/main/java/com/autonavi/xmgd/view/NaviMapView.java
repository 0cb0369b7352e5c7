/*
 * Hosts the navigation engine's map rendering on an Android surface. Construction registers the
 * view for surface events and takes the shared NaviLogic instance. surfaceCreated builds an EGL
 * surface on the holder, then asks the engine to create its map view and registers this object as
 * the draw callback. The engine then brackets each frame with pfnGDrawMapCallback calls: action 0
 * makes the EGL context current and action 1 swaps buffers, with an optional listener told before
 * and after. surfaceDestroyed undoes this in reverse and clears mIsInited, so the next
 * surfaceCreated rebuilds everything.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.autonavi.xm.navigation.engine.callback.IGDrawMapCallback;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.controls.EglContextHolder;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

public class NaviMapView extends SurfaceView implements SurfaceHolder.Callback, IGDrawMapCallback {

    private INaviLogic mNaviLogic = null;

    private EglContextHolder mEglProvider;

    /**
     * Set once createView has run, even if the engine failed to create the map view; it keeps init
     * and createView from repeating until surfaceDestroyed clears it.
     */
    private boolean mIsInited = false;

    private boolean mIsSurfaceValid = false;

    private long mDrawTime;
    
    private NaviMapView.OnDrawListener mOnDrawListener;
    
    private void createView() {
        if (!mIsInited) {        

            if (GStatus.GD_ERR_OK == mNaviLogic.createMapView()) {
                mNaviLogic.setGDrawMapCallback(this);
                mNaviLogic.repaintMapUseType();
            }

            mIsInited = true;
        }
    }

    private void init(SurfaceHolder holder) {
        if (!mIsInited) {
            mEglProvider = new EglContextHolder();
            mEglProvider.createSurface(holder);
        }
    }

    /**
     * Compares against the current singleton, so if NaviLogic.shareInstance() now returns a
     * different object, the view neither creates nor destroys a map view on the one it captured.
     */
    private boolean isSameLogic() {
        return (null != mNaviLogic && mNaviLogic.equals(NaviLogic.shareInstance()));
    }

    private void onCreate(Context context) {
        getHolder().addCallback(this);

        mNaviLogic = NaviLogic.shareInstance();
    }

    public NaviMapView(Context context) {
        super(context);

        onCreate(context);
    }

    public NaviMapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        onCreate(context);
    }

    public NaviMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        onCreate(context);
    }

    @Override
    public void pfnGDrawMapCallback(int nActionId) {
        // Making the context current and swapping need a live surface and EGL holder, so calls
        // before surfaceCreated or after surfaceDestroyed are ignored.
        if (!mIsSurfaceValid || null == mEglProvider)
            return;

        // Action 0 opens a frame and action 1 closes it; any other id does nothing.
        if (nActionId == 0) {
            if (null != mOnDrawListener) {
                mOnDrawListener.beforeDraw();
            }
            mEglProvider.makeCurrent();

            mDrawTime = SystemClock.elapsedRealtime();
        } else if (nActionId == 1) {
            final long swapTime = SystemClock.elapsedRealtime();
            final long drawTime = swapTime - mDrawTime;

            mEglProvider.swapBuffers();

            if (null != mOnDrawListener) {
                mOnDrawListener.afterDraw();
            }
        }
    }
    
    public void setOnDrawListener(NaviMapView.OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    // //////////////////////////////////////////////////
    // SurfaceHolder.Callback interface
    // //////////////////////////////////////////////////
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int with, int height) {
        if (Tool.LOG)
            Tool.LOG_I("NaviMapView", "surfaceChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (Tool.LOG) Tool.LOG_I("NaviMapView", "surfaceCreated");
        
        // The EGL holder is created and mIsSurfaceValid set before createView, so draw callbacks
        // that follow the repaint request pass the guard in pfnGDrawMapCallback.
        init(holder);
        mIsSurfaceValid = true;
        mNaviLogic.setMapViewBackground(false);        

        if (isSameLogic()) {
            createView();
        } else {
            Log.d("GNaviServerWrapper", "NaviMapView.surfaceCreated, mNaviLogic not init! " + mNaviLogic);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (Tool.LOG)
            Tool.LOG_I("NaviMapView", "surfaceDestroyed");

        mIsSurfaceValid = false;

        if (null != mEglProvider) {
            mEglProvider.release();
            mEglProvider = null;
        }
        mNaviLogic.setMapViewBackground(true);   

        if (isSameLogic()) {
            // The callback is removed before the map view is destroyed; mIsInited is reset
            // afterwards, so a later surfaceCreated recreates both the EGL surface and the map
            // view.
            mNaviLogic.setGDrawMapCallback(null);
            mNaviLogic.destroyMapView();
        }

        mIsInited = false;
    }

	public interface OnDrawListener {
		void beforeDraw();
		void afterDraw();
	}
}
