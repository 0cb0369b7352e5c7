/*
 * Click handler that records an analytics event, switches the map layer logic to the AR view mode,
 * then removes dialog 1012 so Android rebuilds it when it is next shown.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ARViewModeListener implements View.OnClickListener {

	private GDMapActivity activity;
	
	ARViewModeListener(GDMapActivity aty)
	{
		this.activity = aty;
	}
	
	@Override
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Layer_AR_Mode");
		activity.mapLayerLogic.setCurrentViewMode(ViewMode.MapLayer_VM_AR);
		activity.removeDialog(1012);
	}
	
}
