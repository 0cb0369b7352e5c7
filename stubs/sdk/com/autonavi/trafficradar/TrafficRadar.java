/*
 * Stand-in for the TrafficRadar SDK (com.autonavi.trafficradar), which no package registry serves.
 * Only the members that the app calls are here. It keeps what the app hands it (the frame, the
 * last GPS fix, the request frequency) and answers a request from the traffic events of the plain
 * file trafficradar/events.txt in the data folder (NaviApplication.NAVIDATA): one event a line,
 * lon|lat|text (degrees; lines starting with # are skipped). Through the frame: the texts of the
 * events within the radius (around the asked point) or within FRONT_RADIUS of a point ahead go to
 * onReport, joined by "；"; with none near, an around request gets onNotData and a request ahead
 * onNoReport; no file gets onNotData, a file that can't be read or parsed onRequestFail. It
 * returns 1 (request accepted); a request before init (or after destroy) is refused with 0.
 */
package com.autonavi.trafficradar;

import com.autonavi.xmgd.application.NaviApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TrafficRadar {

	private static final String VERSION = "trafficradar-standin-1.0";
	/** The events file, under the data folder. */
	public static final String EVENTS_FILE = "trafficradar/events.txt";
	/** How far from a point ahead an event is reported, in metres. */
	static final int FRONT_RADIUS = 2000;

	/** The SDK serves one frame per process; the manual request reaches it statically. */
	private static IFrameForTrafficRadar sFrame;

	/** The last GPS fix, for a request ahead that names no points. */
	private static double sLon;
	private static double sLat;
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
		return answer(new double[] { lon, lat }, radius, false);
	}

	/** 前方路况：pointCount个点，points依次为经度、纬度；0个点时按已送入的GPS位置 */
	public static int playTrafficRadarManual(int pointCount, double[] points) {
		double[] ahead = pointCount > 0 && points != null ? points : new double[] { sLon, sLat };
		return answer(ahead, FRONT_RADIUS, true);
	}

	private static int answer(double[] points, int radius, boolean ahead) {
		IFrameForTrafficRadar frame = sFrame;
		if (frame == null) {
			return 0;
		}
		File file = new File(NaviApplication.NAVIDATA, EVENTS_FILE);
		if (!file.isFile()) {
			frame.onNotData();
			return 1;
		}
		List<String> near = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", 3);
				double lon = Double.parseDouble(f[0].trim());
				double lat = Double.parseDouble(f[1].trim());
				for (int i = 0; i + 1 < points.length; i += 2) {
					if (distance(points[i], points[i + 1], lon, lat) <= radius) {
						near.add(f[2].trim());
						break;
					}
				}
			}
		} catch (Exception e) {
			frame.onRequestFail();
			return 1;
		}
		if (!near.isEmpty()) {
			frame.onReport(String.join("；", near));
		} else if (ahead) {
			frame.onNoReport("");
		} else {
			frame.onNotData();
		}
		return 1;
	}

	/** Metres between two points in degrees (a sphere of radius 6371 km). */
	private static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public void setGPSInfor(int type, double lon, double lat, double speedKmh, float bearing, int year, int month, int day,
			int hour, int minute, int second) {
		sLon = lon;
		sLat = lat;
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
