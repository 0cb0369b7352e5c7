/*
 * Click handler that asks a separate traffic plugin to broadcast nearby traffic. After recording a
 * statistics event, it only shows a toast when the system language is English. Otherwise it shows
 * a "getting info" toast and sends a broadcast carrying the car's longitude and latitude. If no
 * car coordinate exists, it shows a failure toast and sends nothing.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

/**
 * 周边交通播报按钮监听
 *
 */
class RealTrafficBroadcastListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	RealTrafficBroadcastListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_Around_Traffic_Button");
		if(Tool.getSystemLanguage(activity.getApplicationContext())==GLanguage.GLANGUAGE_ENGLISH){
			Toast.makeText(activity.getApplicationContext(), "No English Traffic Broadcast ！", Toast.LENGTH_SHORT).show();
		}
		else{
			Toast.makeText(activity.getApplicationContext(), R.string.get_rtraffic_info, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent("com.plugin.installapk.realtraffic.manualgetcontent");
			// By default Android does not deliver broadcasts to apps in the stopped state; this
			// flag lets the plugin receive the broadcast even if it has never been started.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			Bundle bundle = new Bundle();
			GCarInfo carInfo = activity.naviLogic.getCarInfo();
			if(carInfo != null && carInfo.Coord != null) {
				GCoord coord = carInfo.Coord;
				// Coordinates are stored as integers scaled by one million. For example, x =
				// 116397128 gives a longitude of 116.397128.
				double longitude = coord.x / 1000000.0;
				double latitude = coord.y / 1000000.0;
				// The array holds longitude first and then latitude, each as a plain
				// Double.toString value; the receiver depends on this order.
				bundle.putStringArray("gps_info", new String[] {"" + longitude, "" + latitude});
				bundle.putInt("real_traffic_type", 1);
				intent.putExtras(bundle);
				// The broadcast is sent only when a car coordinate exists.
				activity.sendBroadcast(intent);
			} else {
				Toast.makeText(activity.getApplicationContext(), R.string.get_rtraffic_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
