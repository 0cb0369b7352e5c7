/*
 * Long-press handler that, when FactoryMode allows it, moves the car position to the current map
 * center.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.FactoryMode;

class SetLocationLongClickListener implements View.OnLongClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	SetLocationLongClickListener(GDMapActivity activity){
		this.activity = activity;
	}

	public boolean onLongClick(View v) {
		if ( FactoryMode.getInstance().canSetLocation() ){
			GCoord coord = activity.naviLogic.getMapCenterCoord();
			activity.naviLogic.adjustCar(coord);
		}
		// Returning true in both cases consumes the long press, so Android does not also fire a
		// normal click on this view.
		return true;
	}
}
