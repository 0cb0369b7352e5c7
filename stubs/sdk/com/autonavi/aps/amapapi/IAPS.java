/*
 * Stand-in for the APS network location SDK (com.autonavi.aps.amapapi), which no package registry
 * serves. Only the members that the app calls are here.
 */
package com.autonavi.aps.amapapi;

import android.content.Context;

/**
 * The network location service: set up with init, asked with getLocation, ended with destroy.
 */
public interface IAPS {

	void init(Context context);

	/**
	 * With the cache on, a request that finds no new location answers with the last one given.
	 */
	void setUseCache(boolean useCache);

	/**
	 * Whether the caller wants offset coordinates; the stand-in answers in the platform's WGS84
	 * coordinates either way.
	 */
	void setGpsOffset(boolean gpsOffset);

	void setAuth(String auth);

	String getVersion();

	/**
	 * The current network location, or null when none is known. Blocks; call it off the main
	 * thread.
	 */
	AmapLoc getLocation() throws Exception;

	void destroy();
}
