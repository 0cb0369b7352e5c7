package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 点选命令. Crosses by nativeValue.
 */
public enum GSelectCmd {
	GSELECT_CMD_POINT(0);

	public final int nativeValue;

	GSelectCmd(int value) {
		nativeValue = value;
	}

	/**
	 * Matches nativeValue, not ordinal; an unknown code returns null.
	 */
	public static final GSelectCmd valueOf(int nativeValue) {
		for (GSelectCmd e : GSelectCmd.values()) {
			if (e.nativeValue == nativeValue)
				return e;
		}
		return null;
	}
}
