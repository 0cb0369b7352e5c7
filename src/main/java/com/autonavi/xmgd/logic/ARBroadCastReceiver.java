/*
 * Receives the AR plugin's status broadcast, stores the on/off flag in ARLogic and switches the
 * engine's zoom view mode: vector while AR is open, real otherwise.
 */
package com.autonavi.xmgd.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GZoomViewMode;
import com.autonavi.xmgd.callback.NaviSettings;

public class ARBroadCastReceiver extends BroadcastReceiver {

	final ARLogic arLogic;
	public ARBroadCastReceiver(ARLogic instance) {
		arLogic = instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched case-insensitively. A missing ar_status extra counts as closed.
		if (intent!=null && "com.autonavi.xmgd.plugin.action.ar.status".equalsIgnoreCase(intent.getAction())) {
			arLogic.isAROpen = intent.getBooleanExtra("ar_status", false);
			// 根据AR状态切换放大图模式
			if(arLogic.isAROpen){
				NaviSettings.getInstance().setNaviParam(GParam.G_ZOOM_VIEW_MODE, GZoomViewMode.GZOOM_VIEW_MODE_VECTOR.ordinal());
			}else{
				NaviSettings.getInstance().setNaviParam(GParam.G_ZOOM_VIEW_MODE, GZoomViewMode.GZOOM_VIEW_MODE_REAL.ordinal());
			}
		}
	}

}
