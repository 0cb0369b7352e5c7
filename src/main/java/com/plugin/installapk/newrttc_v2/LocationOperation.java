/*
 * Tracks GPS fixes and feeds each one to the TrafficRadar as position, speed in km/h and fix time.
 * While a manual request is pending, it also collects fixes into a route for a front-traffic
 * query, or falls back to an around query. startGps arms a 4-second timer and subscribes to GPS;
 * if no fix arrives before the timer fires, or the provider is disabled, doGetRealTrafficAround
 * runs instead. startCount arms a 60-second timer that clears isInOneMin, and while that flag is
 * set, repeat queries only show a status toast. After a manual answer, location updates are
 * removed unless auto mode is on.
 */
package com.plugin.installapk.newrttc_v2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.autonavi.trafficradar.TrafficRadar;
import com.autonavi.xmgd.utility.Tool;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class LocationOperation implements GpsStatus.Listener ,LocationListener
{

	private LocationManager mLocationManager;
	private static final int MSG_ONE_MIN = 1;
	private static final int MSG_IS_LOCATING = 2;
	private int mLocationStatus = 0;
	private long mLastLocationTime = -1;
	private GpsStatus mGpsStatus;
	/**
	 * 1000*5+11 = 5011 ms: a satellite update within this time of the last fix counts as GPS
	 * available.
	 */
	private final static int GPS_AVAILABLE_THRESHOLD_MILLIS = 1000 * 5 +11;
	private LocationOperationCallback listener;
	private boolean ifGetAround = true;
	private boolean ifManualGet = false;
	private int num = 0;
	/**
	 * Holds up to four points, interleaved lon then lat; startGps allocates it fresh.
	 */
	private double[] mRoutePointlist;
	private double lastLon=0;
	private double lastLat=0;
	private boolean isAutoState;
	private Context mContext;
	private TrafficRadar mTrafficRadar;


	/**
	 * Set once a manual query has been answered and cleared by the MSG_ONE_MIN timer; while it is
	 * true, manual fixes and timeouts only show the status toast.
	 */
	boolean isInOneMin = false;
	public LocationOperation(TrafficRadar trafficRadar,LocationOperationCallback callback,Context context)
	{
		listener = callback;
		mTrafficRadar = trafficRadar;
		mContext = context;
	}
	@Override
	public void onGpsStatusChanged(int event) {
		Log.d("autonavi.chz", " event ＝＝＝＝ " + event);
		switch (event) {
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			mLocationStatus = 2;
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			if (mGpsStatus == null)
			{
				mGpsStatus = mLocationManager.getGpsStatus(null);
			}
			else
			{
				mLocationManager.getGpsStatus(mGpsStatus);
			}

			// 判断当前GPS是否可用
			if (mLastLocationTime > 0)
			{
				final boolean gpsAvailable;
				gpsAvailable = (SystemClock.elapsedRealtime() - mLastLocationTime) < GPS_AVAILABLE_THRESHOLD_MILLIS;

				int mTestStatus = 0;

				if (gpsAvailable)
				{
					mTestStatus = 2;
				}

				if (mLocationStatus != mTestStatus)
				{
					onStatusChanged("gps", mTestStatus, null);
					mLocationStatus = mTestStatus;
				}
			}
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			mLocationStatus = 0;
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// A fix arrived, so the 4-second fallback to the around query is cancelled.
		handler.removeMessages(MSG_IS_LOCATING);

		mLastLocationTime = SystemClock.elapsedRealtime();

		long gpsTime = location.getTime();
		// Splitting the formatted time on the space, then on colons, yields the six integer fields
		// that setGPSInfor takes.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
		Date date = new Date(gpsTime);
		String curDateTime = formatter.format(date);
		String[] sep = curDateTime.split(" ");
		String[] ymd = sep[0].split(":"); // 年/月/日
		String[] hms = sep[1].split(":"); // 时：/分/秒
		// getSpeed is in m/s, so multiplying by 3.6 gives km/h; for example, 10 m/s becomes 36
		// km/h.
		double dbspeed = location.getSpeed() * 3.6;
		
		mTrafficRadar.setGPSInfor(1,location.getLongitude(),location.getLatitude(),
				dbspeed,location.getBearing(), 
                Integer.parseInt(ymd[0]),  // 年
                Integer.parseInt(ymd[1]),  // 月
                Integer.parseInt(ymd[2]),  // 日
                Integer.parseInt(hms[0]), // 时
                Integer.parseInt(hms[1]), // 分
                Integer.parseInt(hms[2]) // 秒
        );
		if (ifManualGet) {
			if (isInOneMin) {
				isInOneMin = true;
				// A fix within 500 (in calAccuracyDistance units) of the last answered position
				// does not repeat the query; only the toast is shown.
				if (Tool.calAccuracyDistance(lastLat, lastLon,
						location.getLatitude(), location.getLongitude()) < 500) {
					ifManualGet = false;
					Tool.getTool().showToast(
							mContext.getResources().getString(R.string.jams_toast_status),
							mContext.getApplicationContext());
					if (!isAutoState) {
						removeLocationManage();
					}
					return;
				}
			}
			// Fixes 0 to 3 fill the eight slots; the fifth fix sends the four points and stores
			// its own position for the 500 check. Only startGps resets num.
			if (num == 4) {
				ifManualGet = false;
				if (listener != null) {
					listener.getRealTrafficFront(4, mRoutePointlist);
				}
				isInOneMin = true;
				lastLat = location.getLatitude();
				lastLon = location.getLongitude();
				if (!isAutoState) {
					removeLocationManage();
				}
			} else {
				// num is at most 3 here, so index num*2+1 stays within the 8-element array.
				mRoutePointlist[num * 2] = location.getLongitude();
				mRoutePointlist[num * 2 + 1] = location.getLatitude();
				num++;
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		handler.removeMessages(MSG_IS_LOCATING);
		doGetRealTrafficAround();
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.d("autonavi.chz", " onProviderEnabled ＝＝＝＝ " + provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("autonavi.chz", " onStatusChanged ＝＝＝＝ " + provider);
	}

	/**
	 * Called by the 4-second timeout or when the provider is disabled. Inside the one-minute
	 * window it only shows the toast; otherwise, if a manual request is pending, it asks the
	 * listener for the around query and opens the window.
	 */
	final void doGetRealTrafficAround() {
		if (isInOneMin) {

			isInOneMin = true;
			Tool.getTool().showToast(
					mContext.getResources().getString(R.string.jams_toast_status),
					mContext);
			if (!isAutoState)
				removeLocationManage();
		} else {
			if (ifManualGet) {
				isInOneMin = true;

				ifManualGet = false;
				if (listener != null) {
					listener.getRealTrafficAround();
				}
				if (!isAutoState)
					removeLocationManage();
			}
		}
	}

	public void removeLocationManage() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
	}

	/**
	 * Uses the main looper, so both timers and the isInOneMin updates run on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ONE_MIN:
				isInOneMin = false;
				break;
			case MSG_IS_LOCATING:
				doGetRealTrafficAround();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The delayed clear is queued only when no window is active.
	 */
	public void startCount() {
		if (!isInOneMin) {
			handler.sendEmptyMessageDelayed(MSG_ONE_MIN, 60000);
		}
	}

	public void startGps(boolean isAutoState) {
		this.isAutoState = isAutoState;
		// The fallback timer is armed before subscribing, so a missing fix, or a subscription that
		// throws (the exception is only logged), still ends in doGetRealTrafficAround.
		handler.sendEmptyMessageDelayed(MSG_IS_LOCATING, 4000);
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			// GPS provider only, at most once per second, with no minimum distance.
			mLocationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0,
					this);
		} catch (IllegalArgumentException e2) {
			e2.printStackTrace();
		} catch (SecurityException e2) {
			e2.printStackTrace();
		}
		// The buffer and counter are reset on each start, so each request collects its own four
		// points.
		mRoutePointlist = new double[8];
		num = 0;
	}
	public void setIfManualGet(boolean bl)
	{
		ifManualGet = bl;
	}
	public void destory()
	{
		// Drops both pending timers; the location subscription is removed separately by
		// removeLocationManage.
		handler.removeCallbacksAndMessages(null);
		if (listener != null) {
			listener = null;
		}
	}

}
