/*
 * Formats a distance for highway mode as kilometres or as plain metres.
 */
package com.plugin.installapk.highwaymode;

import java.text.DecimalFormat;

/**
 * 高速模式的距离显示
 */
public class HighwayModeTool {

	/**
	 * 超过1000米换算为公里，保留一位小数（1500 为 "1.5"）；否则为米数
	 */
	public static String mTurnToKm(int dis) {
		// Exactly 1000 is not above the limit and stays "1000"; 1234 gives "1.2".
		if (dis > 1000) {
			return new DecimalFormat("0.0").format(dis / 1000f);
		}
		return String.valueOf(dis);
	}
}
