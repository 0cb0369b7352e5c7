/*
 * Click handler that records a statistics event and then opens the GPSInfo screen, passing it a
 * Bundle stored under the extra key "bundle". The satellite count ("satelliteCount") and the
 * GGpsInfo object ("info") go into that bundle only when LocationManager2 reports a fix and the
 * value is non-null.
 */
package com.autonavi.xmgd.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xmgd.callback.LocationManager2;
import com.autonavi.xmgd.navigator.GPSInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class GpsInfoClickListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	GpsInfoClickListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		ThirdPartyStastics.onEvent("Map_North_Arrow");
		Intent intent = new Intent(activity, GPSInfo.class);
		Bundle bundle = new Bundle();
		// Without a fix the bundle is still attached but empty, so GPSInfo must cope with both
		// keys being absent.
		if(LocationManager2.getInstance().isLocationFixed() == true){
			GSatelliteInfo satelliteInfo = LocationManager2.getInstance().getSatelliteInfo();
			if(satelliteInfo != null)
				bundle.putInt("satelliteCount", satelliteInfo.nNumberOfInView);
			
			GGpsInfo gpsInfo = LocationManager2.getInstance().getGpsInfo();
			if (gpsInfo != null)
				bundle.putSerializable("info", gpsInfo);
		}
		// The extras are nested under "bundle" rather than put on the intent directly, so the
		// receiver must unwrap that key first.
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}
}
