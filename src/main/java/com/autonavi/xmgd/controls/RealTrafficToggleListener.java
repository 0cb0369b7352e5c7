/*
 * Click handler that toggles real-time traffic through the TmcManager singleton. When traffic is
 * running, it stops it. Otherwise it starts preparation for the administrative region at the map
 * center. Either way, the new on/off state is saved under "tmc_open" in
 * NaviApplication.cache_autonavi, and the button image is refreshed for day or night.
 */
package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.TmcManager;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 实时交通开关按钮监听
 *
 */
class RealTrafficToggleListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	RealTrafficToggleListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Real_Traffic_Button");
		// If no TmcManager instance exists, the click does nothing, including the button refresh.
		if(TmcManager.getInstance()!=null){
			if(TmcManager.getInstance().isRunning()){
				TmcManager.getInstance().stop();
				// commit writes the preference synchronously, so the saved state is on disk before
				// the button is redrawn.
				NaviApplication.cache_autonavi.edit().putBoolean("tmc_open", false).commit();
			}else{
				int admincode;
				if (activity.naviLogic != null) {
					admincode = activity.naviLogic.getMapCenterAdmincode();
				}else{
					// Without naviLogic, preparation is still started, using admin code 0.
					admincode = 0;
				}
				// Sets pendingRefresh on the activity before preparation begins; only the start
				// path sets it.
				activity.pendingRefresh = true;
				TmcManager.getInstance().prepare(admincode);
				NaviApplication.cache_autonavi.edit().putBoolean("tmc_open", true).commit();
			}
			// Runs after both branches, so the button reflects the state that was just switched.
			activity.updateTmcButton(NaviSettings.getInstance().isDaytime());
		}
	}
}
