/*
 * Click handler that logs an analytics event, switches the map layer logic to the MapLayer_VM_3D
 * view mode, then removes dialog 1012 so Android recreates it the next time it is shown.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class View3DModeListener implements
		View.OnClickListener {
	private GDMapActivity activity;
	
	View3DModeListener(GDMapActivity aty)
	{
		this.activity = aty;
	}

	@Override
	public void onClick(View view) {
		ThirdPartyStastics.onEvent("Layer_3D_Mode");
		final ViewMode mVM = ViewMode.MapLayer_VM_3D;
		activity.mapLayerLogic.setCurrentViewMode(mVM);
		activity.removeDialog(1012);
		
	}

}
