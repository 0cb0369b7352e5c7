/*
 * Stand-in for the APS network location SDK (com.autonavi.aps.amapapi), which no package registry
 * serves. Only the members that the app calls are here.
 */
package com.autonavi.aps.amapapi;

/**
 * One location answer: longitude and latitude in degrees, accuracy in metres.
 */
public class AmapLoc {
	private final double lon;
	private final double lat;
	private final float accuracy;

	AmapLoc(double lon, double lat, float accuracy) {
		this.lon = lon;
		this.lat = lat;
		this.accuracy = accuracy;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}

	public float getAccuracy() {
		return accuracy;
	}
}
