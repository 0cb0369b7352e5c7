/*
 * Self-rescheduling task that keeps the compass view in step with the map's rotation. Every 100 ms
 * it reads the map angle from NaviLogic, and it rotates the compass only when that angle has moved
 * enough. The activity fields touchDownX and touchDownY serve as the current and the last applied
 * angle.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GMapViewInfo;
import com.autonavi.xmgd.logic.NaviLogic;

/**
 *地图旋转角度更新
 */
class MapRotationUpdater  implements Runnable{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	MapRotationUpdater(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void run(){
		if(activity.compass != null && NaviLogic.shareInstance() != null){
			GMapViewInfo mapViewInfo = NaviLogic.shareInstance().GetMapViewInfo();
			if (mapViewInfo !=null){
				activity.touchDownX =(float)mapViewInfo.fMapAngle;
				// Skips small changes. For example, with a last applied angle of 10.0, a new angle
				// of 11.5 is ignored, while 12.0 updates the compass.
				if (Math.abs(activity.touchDownX - activity.touchDownY) >= 2.0f) {
					activity.touchDownY = activity.touchDownX;
					// The compass turns opposite to the map, offset by the activity's delta. For
					// example, an angle of 30 with a delta of 0 gives -30.
					activity.lastScale = -(activity.touchDownX + activity.getDelta());
					activity.compass.setRotation(activity.lastScale);
				}
			}
		}
		// Reposts even when the compass or NaviLogic is missing, so the loop runs until this
		// runnable is removed from delayHandler.
		activity.delayHandler.postDelayed(this, 100);	
	}
}
