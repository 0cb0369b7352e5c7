/*
 * Bridges the platform location service to the navigation engine. GDBL_Startup must run first to
 * obtain the LocationManager. GDBL_StartRequestGPS then subscribes this object to GPS fixes and
 * mGnssCallback to satellite status, both delivered on the main looper. Each fix in
 * onLocationChanged is split into position, bearing, speed, altitude, UTC date and satellite-count
 * records. All of them carry one tick and go to INaviBL.GDBL_SetLocData, after which registered
 * callbacks get the raw Location. bFixed records whether the fixed status has been announced, and
 * GDBL_Cleanup undoes the subscriptions.
 */
package com.autonavi.xm.navigation.engine;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.autonavi.xm.navigation.engine.dto.GGpsAlt;
import com.autonavi.xm.navigation.engine.dto.GGpsAzi;
import com.autonavi.xm.navigation.engine.dto.GGpsDate;
import com.autonavi.xm.navigation.engine.dto.GGpsPos;
import com.autonavi.xm.navigation.engine.dto.GGpsSataNum;
import com.autonavi.xm.navigation.engine.dto.GGpsSpd;
import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.engine.dto.GSatellite;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.util.Const;
import com.autonavi.xm.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 定位引擎: takes the platform's GPS fixes, hands them to the navigation engine through
 * GDBL_SetLocData and tells the registered callbacks on the main thread.
 */
public class LocationBL implements ILocationBL, LocationListener {

	/** Status reported once a position is fixed. */
	private static final int STATUS_FIXED = LocationProvider.AVAILABLE;

	private INaviBL mNaviBL;
	private LocationManager mLocationManager;
	/**
	 * regiesterLocationCallback refuses null and duplicates; notifications iterate a copy, so a
	 * callback may unregister itself while being called.
	 */
	private List<IBLOnLocationCallback> mCallbacks = new ArrayList<IBLOnLocationCallback>();
	/**
	 * Latest satellite snapshot, replaced wholesale on every GNSS status; null until the first
	 * status arrives.
	 */
	private GSatelliteInfo mSatelliteInfo;
	/**
	 * True once STATUS_FIXED has been announced, so onLocationChanged announces it only on the
	 * first fix after a reset.
	 */
	private boolean bFixed;

	private GnssStatus.Callback mGnssCallback = new GnssStatus.Callback() {
		@Override
		public void onSatelliteStatusChanged(GnssStatus status) {
			// A new object is built each time and never mutated later, so a snapshot handed out by
			// GDBL_GetSatelliteInfo stays consistent. The casts truncate, e.g. elevation 45.8
			// becomes 45, and SNR is taken from carrier-to-noise density in dB-Hz.
			GSatelliteInfo info = new GSatelliteInfo();
			info.nNumberOfInView = status.getSatelliteCount();
			info.sat = new GSatellite[info.nNumberOfInView];
			for (int i = 0; i < info.nNumberOfInView; i++) {
				GSatellite sat = new GSatellite();
				sat.nID = status.getSvid(i);
				sat.nElevation = (int) status.getElevationDegrees(i);
				sat.nAzimuth = (int) status.getAzimuthDegrees(i);
				sat.nSNR = (int) status.getCn0DbHz(i);
				info.sat[i] = sat;
			}
			mSatelliteInfo = info;
		}
	};

	public LocationBL(INaviBL naviBL) {
		mNaviBL = naviBL;
	}

	@Override
	public GStatus GDBL_Startup(Context context) {
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		bFixed = false;
		return mLocationManager != null ? GStatus.GD_ERR_OK : GStatus.GD_ERR_FAILED;
	}

	@Override
	public GStatus GDBL_StartRequestGPS() {
		// Guards against use before GDBL_Startup or after GDBL_Cleanup, which nulls the manager.
		if (mLocationManager == null) {
			return GStatus.GD_ERR_NOT_START;
		}
		// A missing location permission maps to GD_ERR_FAILED, and an absent GPS provider
		// (IllegalArgumentException) maps to GD_ERR_NOT_SUPPORT.
		try {
			// Minimum 1000 ms between fixes and no minimum distance; listener calls land on the
			// main thread.
			mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this,
					Looper.getMainLooper());
			mLocationManager.registerGnssStatusCallback(mGnssCallback, new Handler(Looper.getMainLooper()));
		} catch (SecurityException e) {
			Logger.LOG_E("[LocationBL] no location permission " + e);
			return GStatus.GD_ERR_FAILED;
		} catch (IllegalArgumentException e) {
			Logger.LOG_E("[LocationBL] no gps provider " + e);
			return GStatus.GD_ERR_NOT_SUPPORT;
		}
		return GStatus.GD_ERR_OK;
	}

	@Override
	public GStatus GDBL_Cleanup() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
			mLocationManager.unregisterGnssStatusCallback(mGnssCallback);
			// After this, GDBL_StartRequestGPS returns GD_ERR_NOT_START until GDBL_Startup runs
			// again.
			mLocationManager = null;
		}
		// Callbacks are dropped too, so listeners must register again after a restart.
		mCallbacks.clear();
		return GStatus.GD_ERR_OK;
	}

	@Override
	public void regiesterLocationCallback(IBLOnLocationCallback callback) {
		if (callback != null && !mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	@Override
	public void unRegiesterLocationCallback(IBLOnLocationCallback callback) {
		if (callback != null) {
			mCallbacks.remove(callback);
		}
	}

	@Override
	public GStatus GDBL_GetSatelliteInfo(GSatelliteInfo[] satelliteInfo) {
		// The caller passes a one-slot out-array, and slot 0 receives the shared snapshot itself,
		// not a copy.
		if (satelliteInfo == null || satelliteInfo.length == 0) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}
		if (mSatelliteInfo == null) {
			return GStatus.GD_ERR_NO_DATA;
		}
		satelliteInfo[0] = mSatelliteInfo;
		return GStatus.GD_ERR_OK;
	}

	/** Engine coordinates are degrees times 1,000,000. */
	@Override
	public void onLocationChanged(Location location) {
		// One tick stamps every record of this fix so they belong together; elapsedRealtime is
		// milliseconds since boot, narrowed to int.
		int tick = (int) SystemClock.elapsedRealtime();

		GGpsPos pos = new GGpsPos();
		// Hemisphere letters are set although the scaled coordinates stay signed, e.g. latitude
		// -33.9 gives 'S' and y = -33,900,000.
		pos.n8NS = (byte) (location.getLatitude() >= 0 ? 'N' : 'S');
		pos.n8EW = (byte) (location.getLongitude() >= 0 ? 'E' : 'W');
		pos.stPt = new GPoint((int) (location.getLongitude() * Const.ONE_MILLION), (int) (location.getLatitude() * Const.ONE_MILLION),
				(int) location.getAltitude());
		// The second point carries bearing in whole degrees and speed in km/h, so 10 m/s becomes
		// 36.
		pos.stPtS = new GPoint((int) location.getBearing(), (int) (location.getSpeed() * 3.6f), 0);
		pos.unTickTime = tick;
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_POS, pos);

		GGpsAzi azi = new GGpsAzi();
		azi.dAzi = location.getBearing();
		azi.nTickTime = tick;
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_AZI, azi);

		GGpsSpd spd = new GGpsSpd();
		spd.dSpd = location.getSpeed() * 3.6d;
		spd.nTickTime = tick;
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_SPD, spd);

		GGpsAlt alt = new GGpsAlt();
		alt.dAlt = location.getAltitude();
		alt.nTickTime = tick;
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_ALT, alt);

		// Fix time is in UTC milliseconds; Calendar months start at 0, hence the +1, so March
		// gives nMonth 3.
		Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		time.setTimeInMillis(location.getTime());
		GGpsDate date = new GGpsDate();
		date.nYear = time.get(Calendar.YEAR);
		date.nMonth = time.get(Calendar.MONTH) + 1;
		date.nDay = time.get(Calendar.DAY_OF_MONTH);
		date.nHour = time.get(Calendar.HOUR_OF_DAY);
		date.nMinute = time.get(Calendar.MINUTE);
		date.nSecond = time.get(Calendar.SECOND);
		date.nTickTime = tick;
		mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_DATE, date);

		// The satellite count is sent only once a GNSS status has arrived.
		if (mSatelliteInfo != null) {
			GGpsSataNum sataNum = new GGpsSataNum();
			sataNum.nNum = mSatelliteInfo.nNumberOfInView;
			sataNum.nTickTime = tick;
			mNaviBL.GDBL_SetLocData(GLocDataType.GLOC_DATA_TYPE_GPS_SATANUM, sataNum);
		}

		// The first fix after start, after a provider loss or after a non-available status
		// announces STATUS_FIXED once, before the location itself is delivered.
		if (!bFixed) {
			bFixed = true;
			notifyStatus(STATUS_FIXED);
		}
		for (IBLOnLocationCallback callback : new ArrayList<IBLOnLocationCallback>(mCallbacks)) {
			callback.onLocationChanged(location);
		}
	}

	private void notifyStatus(int status) {
		for (IBLOnLocationCallback callback : new ArrayList<IBLOnLocationCallback>(mCallbacks)) {
			// The what argument is always 0 from here.
			callback.onLocationStatusChanged(0, status);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Any status other than AVAILABLE clears the flag, so the next fix announces STATUS_FIXED
		// again.
		bFixed = status == STATUS_FIXED;
		notifyStatus(status);
	}

	/**
	 * Nothing is reported here; the next fix restores the fixed status through onLocationChanged.
	 */
	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Turning GPS off reports OUT_OF_SERVICE and rearms the first-fix announcement.
		bFixed = false;
		notifyStatus(LocationProvider.OUT_OF_SERVICE);
	}
}
