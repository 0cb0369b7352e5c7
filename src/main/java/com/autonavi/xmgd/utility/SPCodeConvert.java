/*
 * Converts a coordinate pair to a 12-character share code and back: each value is shifted by its
 * offset to become non-negative and written as six base-36 digits, longitude first.
 */
package com.autonavi.xmgd.utility;

/**
 * 坐标与分享码互转。坐标为百万分之一度的经纬度，分享码为经度、纬度各6位的36进制数(先加偏移变为非负)。
 */
public class SPCodeConvert {
	private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final int CODE_WIDTH = 6;
	private static final long LON_OFFSET = 180000000L;
	private static final long LAT_OFFSET = 90000000L;

	private static String encode(long value) {
		char[] out = new char[CODE_WIDTH];
		// Digits are filled from the right, so 37 becomes 000011; six digits hold values up to
		// 36^6 - 1 = 2,176,782,335, enough for the shifted range 0 to 360,000,000.
		for (int i = CODE_WIDTH - 1; i >= 0; i--) {
			out[i] = DIGITS.charAt((int) (value % 36));
			value /= 36;
		}
		return new String(out);
	}

	private static long decode(String code) {
		long value = 0;
		for (int i = 0; i < code.length(); i++) {
			// Letters are upper-cased first, so lowercase codes decode the same.
			int d = DIGITS.indexOf(Character.toUpperCase(code.charAt(i)));
			if (d < 0) {
				throw new IllegalArgumentException("bad SP code: " + code);
			}
			value = value * 36 + d;
		}
		return value;
	}

	/**
	 * 坐标转分享码
	 */
	public static String WorldToSPCode(int x, int y) {
		return encode(x + LON_OFFSET) + encode(y + LAT_OFFSET);
	}

	/**
	 * 分享码转坐标
	 * 
	 * @return {经度, 纬度}
	 */
	public static int[] SPCodeToWorld(String code) {
		if (code == null || code.length() != 2 * CODE_WIDTH) {
			throw new IllegalArgumentException("bad SP code: " + code);
		}
		int x = (int) (decode(code.substring(0, CODE_WIDTH)) - LON_OFFSET);
		int y = (int) (decode(code.substring(CODE_WIDTH)) - LAT_OFFSET);
		return new int[] { x, y };
	}
}
