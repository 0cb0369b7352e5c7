/*
 * Maps the distance to the next junction onto a zoom level by counting the thresholds it exceeds;
 * a zoom change is reported only when that count differs between two distances.
 */
package com.autonavi.xmgd.utility;

import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 * 导航中按到下一路口的距离自动调整比例尺
 */
public class AutoZoomUtil {
	/** 各级别的距离上限(米)，从近到远 */
	private static final int[] DISTANCES = { 100, 300, 700, 1500 };
	private static final GZoomLevel[] LEVELS = { GZoomLevel.ZOOM_50_M,
			GZoomLevel.ZOOM_100_M, GZoomLevel.ZOOM_200_M, GZoomLevel.ZOOM_500_M,
			GZoomLevel.ZOOM_1_KM };

	/**
	 * Example: 250 is over 100 but not over 300, giving 1 and ZOOM_100_M; anything over 1500 gives
	 * 4 and ZOOM_1_KM.
	 */
	private static int band(int distance) {
		int i = 0;
		while (i < DISTANCES.length && distance > DISTANCES[i]) {
			i++;
		}
		return i;
	}

	/**
	 * 距离变化跨过级别分界时需要调整
	 */
	public static boolean isNeedAutoZoom(int lastDistance, int distance) {
		return band(lastDistance) != band(distance);
	}

	/**
	 * 距离对应的比例尺
	 */
	public static GZoomLevel getAutoZoomLevel(int distance) {
		return LEVELS[band(distance)];
	}
}
