/*
 * Click listener that toggles the guidance map between the route overview and the normal view,
 * then refreshes the overview button for day or night.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.Tool;

class MapFordGuideOverviewListener implements OnClickListener {
	MapFordGuideOverviewListener(MapFordGuide fordGuide){
		this.guide = fordGuide;
	}
	private MapFordGuide guide;
	
	public void onClick(View v) {
		if(guide.naviLogic3.isInOverView()){
			guide.naviLogic3.recoveryView(true);
		}
		else{
			// Outside overview, the route is fitted into the screen less 100 pixels in each
			// direction; for example, an 800 by 480 screen gives a rect from 0, 0 to 700, 380.
			int view[] = Tool.getScreenSize(guide.getApplicationContext());
			guide.naviLogic3.viewToOverView(
					new GRect(0, 0, view[0]-100, view[1]-100),
					GTransFormType.GTRANSFORM_VIEW_ROUTE,
					new GRect(0, 0, 0, 0), true);			
		}
		//更改全览按钮背景图
		if(NaviSettings.getInstance() != null){
			guide.updateOverViewButton(NaviSettings.getInstance().isDaytime());
		}
	}

}
