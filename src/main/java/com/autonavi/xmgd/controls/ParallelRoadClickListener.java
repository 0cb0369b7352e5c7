/*
 * Click handler that asks the activity's naviLogic to switch to the parallel road; naviLogic must
 * be non-null at click time.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

class ParallelRoadClickListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	ParallelRoadClickListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.naviLogic.changeParallelRoad();
	}
}
