/*
 * Single-tap handler for the guide map. An open crossing zoom view consumes the tap. Otherwise a
 * visible highway panel gets the tap position, and the base gesture handler still runs.
 */
package com.autonavi.xmgd.navigator;

import android.view.MotionEvent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.MapGestureHandler;
import com.autonavi.xmgd.logic.MapLogicImpl;

class MapGuideTapListener extends MapGestureHandler{
	private MapGuideMode host;

	MapGuideTapListener(MapGuideMode host) {
		super(host);
		this.host = host;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// a tap while the crossing zoom view is open only closes it
		if ((RouteManager.getInstance() != null) && RouteManager.getInstance().isCrossZoom()) {
			host.naviLogic5.closeZoomView();
			host.naviLogic5.repaintMap();
			return true;
		}
		if(NaviApplication.getPluginExist_HighWay()){
			if(MapLogicImpl.shareInstance() != null && 
					MapLogicImpl.shareInstance().getmHighWay().haveHighWayInfo() && 
					MapLogicImpl.shareInstance().getmHighWay().isHighWayVisible()){
				// Tap coordinates are shifted into screen space by adding the status bar height;
				// for example, y 300 with a 50-pixel bar becomes 350.
				int x = (int) e.getX();
				int y = (int) ((int) e.getY() + NaviApplication.getStatusBarHeight());
				host.handleHighWayClick(x, y);
			}
		}
		// The highway branch does not consume the tap; the base handler still gets it.
		return super.onSingleTapConfirmed(e);
	}

}
