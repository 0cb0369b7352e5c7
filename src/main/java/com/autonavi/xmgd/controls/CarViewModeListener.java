/*
 * Click handler that records an analytics event, switches the map layer logic to the
 * MapLayer_VM_CAR view mode, and removes dialog 1012, which Android then recreates the next time
 * it is shown.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class CarViewModeListener implements View.OnClickListener {

	private GDMapActivity activity;
	
	CarViewModeListener(GDMapActivity aty)
	{
		this.activity = aty;
	}
	
	@Override
	public void onClick(View view) {
		ThirdPartyStastics.onEvent("Layer_Car_Ahead_Mode");
		activity.mapLayerLogic.setCurrentViewMode(ViewMode.MapLayer_VM_CAR);
		activity.removeDialog(1012);
	}

}
