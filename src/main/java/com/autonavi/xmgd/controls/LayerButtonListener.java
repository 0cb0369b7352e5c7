/*
 * Click handler for the layer button that records a statistics event and then opens the activity's
 * layer dialog.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 图层按钮监听
 *
 */
class LayerButtonListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	LayerButtonListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Layer_Button");
		// Dialog id 1012 goes through Activity.showDialog, so the dialog is built by the
		// activity's onCreateDialog for this id.
		activity.showDialog(1012);
	}
}
