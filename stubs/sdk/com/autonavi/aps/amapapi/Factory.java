/*
 * Stand-in for the APS network location SDK (com.autonavi.aps.amapapi), which no package registry
 * serves. Only the members that the app calls are here. It answers with the location that the
 * platform's LocationManager last gave (network, GPS or passive provider, the newest of them).
 */
package com.autonavi.aps.amapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class Factory {

	private Factory() {
	}

	public static IAPS getInstance() {
		return new PlatformAPS();
	}

	private static class PlatformAPS implements IAPS {
		private static final String VERSION = "aps-standin-1.0";
		private static final String[] PROVIDERS = { LocationManager.NETWORK_PROVIDER,
				LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER };

		private Context context;
		private boolean useCache;
		private boolean gpsOffset;
		private String auth;
		private AmapLoc cached;

		@Override
		public synchronized void init(Context context) {
			this.context = context == null ? null : context.getApplicationContext();
		}

		@Override
		public synchronized void setUseCache(boolean useCache) {
			this.useCache = useCache;
		}

		@Override
		public synchronized void setGpsOffset(boolean gpsOffset) {
			this.gpsOffset = gpsOffset;
		}

		@Override
		public synchronized void setAuth(String auth) {
			this.auth = auth;
		}

		@Override
		public String getVersion() {
			return VERSION;
		}

		@Override
		public synchronized AmapLoc getLocation() throws Exception {
			if (context == null) {
				throw new IllegalStateException("init was not called");
			}
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location newest = null;
			if (lm != null) {
				for (String provider : PROVIDERS) {
					Location l;
					try {
						l = lm.getLastKnownLocation(provider);
					} catch (SecurityException | IllegalArgumentException e) {
						l = null;
					}
					if (l != null && (newest == null || l.getTime() > newest.getTime())) {
						newest = l;
					}
				}
			}
			if (newest != null) {
				cached = new AmapLoc(newest.getLongitude(), newest.getLatitude(), newest.getAccuracy());
				return cached;
			}
			return useCache ? cached : null;
		}

		@Override
		public synchronized void destroy() {
			context = null;
			cached = null;
		}
	}
}
