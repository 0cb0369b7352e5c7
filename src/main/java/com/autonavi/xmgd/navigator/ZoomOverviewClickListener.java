/*
 * Toggles the guide map between overview and normal view. It then refreshes the zoom buttons, the
 * zoom level text and the overview button.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDZoomButton;

class ZoomOverviewClickListener implements View.OnClickListener{
	private MapGuideMode host;
	private GDZoomButton zoomButtons;
	
	ZoomOverviewClickListener(MapGuideMode host, GDZoomButton zoomButtons) {
		this.host = host;
		this.zoomButtons = zoomButtons;
	}
	
	@Override
	public void onClick(View v) {
		host.clearTip();
		if(host.naviLogic5.isInOverView()){
			host.naviLogic5.recoveryView(true);
		}else{
			// The overview rect is the screen size minus 100 each way; for example, 1280x720 gives
			// 0,0,1180,620.
			int[] widthAndHeight = Tool.getScreenSize(host.getApplicationContext());
			int width  = widthAndHeight[0];
			int height = widthAndHeight[1];
			host.naviLogic5.viewToOverView(new GRect(0,0,width-100,height-100) , GTransFormType.GTRANSFORM_VIEW_ROUTE, 
					new GRect(0, 0, 0, 0), true);
		}
		host.setZoomButton(zoomButtons);
		host.updateZoomLevelText();
		// The overview button is updated only when settings exist, because the day or night choice
		// is read from them.
		if(NaviSettings.getInstance() != null){
			host.updateOverviewButton(NaviSettings.getInstance().isDaytime());
		}
		
	}

}
