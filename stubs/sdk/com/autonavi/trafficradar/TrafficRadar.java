/*
 * Stand-in for the TrafficRadar SDK (com.autonavi.trafficradar), which no package registry serves.
 * Only the members that the app calls are here. It keeps what the app hands it (the frame, the
 * last GPS fix, the request frequency) and has no traffic data: every request is answered through
 * the frame with onNotData(), and 1 (request accepted) is returned; a request before init (or
 * after destroy) is refused with 0.
 */
package com.autonavi.trafficradar;

public class TrafficRadar {

	private static final String VERSION = "trafficradar-standin-1.0";

	/** The SDK serves one frame per process; the manual request reaches it statically. */
	private static IFrameForTrafficRadar sFrame;

	private double mLon;
	private double mLat;
	private double mSpeed;
	private float mBearing;
	private int mRequestFreq;

	public void init(IFrameForTrafficRadar frame, String product, String channel, String deviceId) {
		sFrame = frame;
		if (frame != null) {
			frame.onInitSucceed(true);
		}
	}

	public String getVersion() {
		return VERSION;
	}

	/** 周边路况：以(lon, lat)为中心、radius米内 */
	public int playTrafficRadarAround(int type, double lon, double lat, int radius) {
		return answerNoData();
	}

	/** 前方路况：pointCount个点，points依次为经度、纬度；0个点时按已送入的GPS位置 */
	public static int playTrafficRadarManual(int pointCount, double[] points) {
		return answerNoData();
	}

	private static int answerNoData() {
		if (sFrame == null) {
			return 0;
		}
		sFrame.onNotData();
		return 1;
	}

	public void setGPSInfor(int type, double lon, double lat, double speedKmh, float bearing, int year, int month, int day,
			int hour, int minute, int second) {
		mLon = lon;
		mLat = lat;
		mSpeed = speedKmh;
		mBearing = bearing;
	}

	public void setRequestFreq(int n) {
		mRequestFreq = n;
	}

	public void destroy() {
		sFrame = null;
	}
}
