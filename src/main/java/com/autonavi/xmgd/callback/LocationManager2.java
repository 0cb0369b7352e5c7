/*
 * Process-wide holder for the location engine. init creates the single instance, which sets up a
 * main-looper Handler, the listener lists and a ParallelRoadChecker, and registers a
 * LocationCallbackAdapter with the engine. Engine callbacks become tasks on that handler; the
 * tasks read locationFixed and the listener list from here. The checker calls enterParallelRoad
 * and exitParallelRoad to set its flag and notify DemoListeners. destroy drops pending tasks,
 * clears the listeners and unregisters from the engine, after which getInstance returns null until
 * init runs again.
 */
package com.autonavi.xmgd.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.ILocationBL;
import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GGpsInfo;
import com.autonavi.xm.navigation.engine.dto.GSatelliteInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationManager2 {
	/**
	 * Null before init and after destroy, so getInstance callers must handle null.
	 */
	private static LocationManager2 instance;

	private ILocationBL locationBL;
	
	/**
	 * Package-visible so ParallelRoadChecker can ask the engine for the car's parallel roads.
	 */
	INaviBL naviBL;

	/**
	 * Bound to the main looper, so every posted location and status task, and every listener
	 * callback it makes, runs on the main thread.
	 */
	Handler handler;

	List<LocationListener2> locationListeners;

	private List<DemoListener> parallelRoadListeners;

	private ILocationBL.IBLOnLocationCallback locationCallback;

	ParallelRoadChecker parallelRoadChecker;
	
	// 是否已经定位
	boolean locationFixed;

	private LocationManager2(Context context, INaviBL naviBL,
			ILocationBL locationBL) {
		LocateStatus state = LocateStatus.UNKNOWN;
		handler = new Handler(Looper.getMainLooper());
		this.naviBL = naviBL;
		this.locationBL = locationBL;

		locationListeners = new ArrayList<LocationListener2>();
		parallelRoadListeners = new ArrayList<DemoListener>();
		// Kept in a field so release can unregister the same object that was registered.
		locationCallback = new LocationCallbackAdapter(this);

		parallelRoadChecker = new ParallelRoadChecker(this);

		// 注册定位
		this.locationBL.regiesterLocationCallback(locationCallback);
	}

	public static LocationManager2 getInstance() {
		return instance;
	}

	public static LocationManager2 init(Context context, INaviBL naviBL,
			ILocationBL locationBL) {
		// A later init call ignores its arguments and returns the existing instance.
		if (instance == null) {
			instance = new LocationManager2(context, naviBL, locationBL);
		}

		return instance;
	}

	public static void destroy() {
		if (instance != null) {
			// release runs before the field is nulled, so queued tasks are dropped and the engine
			// stops calling back into the old instance.
			instance.release();
		}

		instance = null;
	}

	/**
	 * The flag is set before listeners run, so a listener that calls isOnParallelRoad sees the new
	 * state.
	 */
	final void enterParallelRoad() {
		parallelRoadChecker.onParallelRoad = true;
		for (DemoListener l : parallelRoadListeners) {
			l.onDemoStart();
		}
	}

	final void exitParallelRoad() {
		parallelRoadChecker.onParallelRoad = false;
		for (DemoListener l : parallelRoadListeners) {
			l.onDemoStop();
		}
	}

	public void addLocationListener(LocationListener2 listener) {
		// Null and duplicate listeners are ignored, so adding the same listener twice leaves one
		// entry.
		if (listener != null && !locationListeners.contains(listener)) {
			locationListeners.add(listener);
		}
	}

	public void addParallelRoadListener(DemoListener listener) {
		if (listener != null && !parallelRoadListeners.contains(listener)) {
			parallelRoadListeners.add(listener);
		}
	}

	public void removeLocationListener(LocationListener2 listener) {
		if (listener != null && locationListeners.contains(listener)) {
			locationListeners.remove(listener);
		}
	}

	public void removeParallelRoadListener(DemoListener listener) {
		if (listener != null && parallelRoadListeners.contains(listener)) {
			parallelRoadListeners.remove(listener);
		}
	}

	public void release() {
		// Passing null removes every pending task on this handler, including location tasks that
		// are still queued.
		handler.removeCallbacksAndMessages(null);
		locationListeners.clear();
		parallelRoadListeners.clear();
		locationBL.unRegiesterLocationCallback(locationCallback);
	}

	public boolean isLocationFixed() {
		return locationFixed;
	}

	public GGpsInfo getGpsInfo() {
		// The one-element array is an out-parameter filled by the engine. If the engine leaves the
		// slot empty, null is returned.
		GGpsInfo[] infos = new GGpsInfo[1];
		naviBL.GDBL_GetGPSInfo(infos);
		return infos[0];
	}

	public GSatelliteInfo getSatelliteInfo() {
		GSatelliteInfo[] satelliteInfos = new GSatelliteInfo[1];
		locationBL.GDBL_GetSatelliteInfo(satelliteInfos);
		return satelliteInfos[0];
	}

	public boolean isOnParallelRoad() {
		return parallelRoadChecker.onParallelRoad;
	}
}
