/*
 * Click handler that opens the MapLayerManage screen as a new activity started from the map
 * activity.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.view.View;

import com.autonavi.xmgd.maplayer.MapLayerManage;

class LayerManageClickListener implements View.OnClickListener {
	
	private GDMapActivity activity;
	
	LayerManageClickListener(GDMapActivity aty)
	{
		this.activity = aty;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MapLayerManage.class));
	}

}
