/*
 * Gesture handler for demo mode that consumes map gestures without acting on them, so drags,
 * flings, zooms, rotations, tilts and double taps leave the demo view unchanged. A confirmed
 * single tap is the one gesture that does work: it forwards the tap point to the demo screen when
 * a highway panel is shown.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.MapGestureHandler;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.utility.Tool;

class MapDemoModeGestureListener extends MapGestureHandler{

	MapDemoModeGestureListener(MapDemoMode demoMode){
		super(demoMode);
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX,
			float velocityY) {
		//不响应
		return true;
	}

	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
			float distanceY) {
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}
	
	public boolean onElevation(float f) {
		return true;
	}
	
	public boolean onScale(float f) {
		return true;
	}
	
	public boolean onScaleBegin() {
		return true;
	}
	
	public void onScaleEnd() {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent event) {
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "【MapDemoModeGestureListener】");
		}
		// The highway plugin and the map logic must both exist, and the map logic must report
		// highway info that is currently visible.
		if (NaviApplication.getPluginExist_HighWay() && MapLogicImpl.shareInstance() != null) {
			if (MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo()) {
				if (MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()) {
					int x = (int)event.getX();//x坐标
					// Tap y is shifted down by the status bar height; for example, a tap at y 100
					// with a 25-pixel bar gives 125.
					int y = (int)((int)event.getY() + NaviApplication.getStatusBarHeight());//y坐标，加状态栏高度
					demoMode.handleHighWayClick(x, y);
				}
			}
		}
		return true;
	}
	
	public boolean onDoubleTap(MotionEvent e) {
		return true;
	}
	
	public boolean onRotate(float f) {
		return true;
	}	

}
