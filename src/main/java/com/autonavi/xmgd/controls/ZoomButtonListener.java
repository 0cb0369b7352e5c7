/*
 * Listener for the zoom buttons that forwards zoom in and zoom out to the map operator of the
 * activity's naviLogic.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDZoomButton.IZBClickListener;

/**
 * 地图缩放按钮监听
 *
 */
class ZoomButtonListener implements IZBClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	ZoomButtonListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 地图放大
	 */
	public void onZoomInClick() {
		// While the activity is paused, the click is dropped entirely, with no event logged and no
		// zoom.
		if(!activity.isPaused){
			ThirdPartyStastics.onEvent("Map_Zoom_In_Button");
			activity.naviLogic.getMapOperator().zoomIn();
		}
	}
	
	/**
	 * 地图缩小
	 */
	public void onZoomOutClick() {
		// This branch follows the same paused rule as zoom in.
		if(!activity.isPaused){
			ThirdPartyStastics.onEvent("Map_Zoom_Out_Button");
			activity.naviLogic.getMapOperator().zoomOut();
		}
	}
}
