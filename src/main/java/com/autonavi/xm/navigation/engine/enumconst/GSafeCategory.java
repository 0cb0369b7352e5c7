package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 用户安全信息类别. Crosses by nativeValue, which is also what the app stores: 1 is a speed-limit camera
 * (stored with its speed), 28 a surveillance camera.
 */
public enum GSafeCategory {
	GSAFE_CATEGORY_ALL(0),
	GSAFE_CATEGORY_SPEEDLIMIT(1),
	GSAFE_CATEGORY_SURVEILLANCE_CAMERA(28);

	public final int nativeValue;

	GSafeCategory(int value) {
		nativeValue = value;
	}

	/**
	 * Matches nativeValue, not ordinal; an unknown code returns null.
	 */
	public static final GSafeCategory valueOf(int nativeValue) {
		for (GSafeCategory e : GSafeCategory.values()) {
			if (e.nativeValue == nativeValue)
				return e;
		}
		return null;
	}
}
