package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 屏幕方向. Crosses by ordinal.
 */
public enum GDisplayOrientation {
	G_DISPLAY_ORIENTATION_H,
	G_DISPLAY_ORIENTATION_V;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GDisplayOrientation valueOf(int value) {
		for (GDisplayOrientation e : GDisplayOrientation.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
