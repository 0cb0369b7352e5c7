package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/**
 * 定位引擎接口
 */
public interface ILocationBL {

	/**
	 * 定位回调. status 2 means the position is fixed; any other value means it is not.
	 */
	interface IBLOnLocationCallback {
		void onLocationChanged(Location location);

		void onLocationStatusChanged(int what, int status);
	}

	GStatus GDBL_Startup(Context context);

	GStatus GDBL_StartRequestGPS();

	GStatus GDBL_Cleanup();

	void regiesterLocationCallback(IBLOnLocationCallback callback);

	void unRegiesterLocationCallback(IBLOnLocationCallback callback);

	GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] satelliteInfo);
}
