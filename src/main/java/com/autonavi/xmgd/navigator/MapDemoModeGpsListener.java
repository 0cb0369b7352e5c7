/*
 * Click listener that flags the shared map logic to show its GPS dialog, when that logic exists,
 * and then has the demo screen position its layer dialog.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.logic.MapLogicImpl;

/**
 * ClassName: MapDemoMode界面OnClickListener<br>
 * class description: 处理OnClickListener<br>
 *
 */
class MapDemoModeGpsListener implements OnClickListener {
	MapDemoModeGpsListener(MapDemoMode demoMode){
		this.demoMode = demoMode;
	}
	private MapDemoMode demoMode;
	
	public void onClick(View v) {
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().setNeedShowGpsDlg(true);
		}
		demoMode.positionLayerDialog();
	}

}
