package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 交通流等级.
 */
public enum GTrafficStream {
	GTRAFFIC_STREAM_NONE,
	GTRAFFIC_STREAM_FREE,
	GTRAFFIC_STREAM_SLOW,
	GTRAFFIC_STREAM_BUSY,
	GTRAFFIC_STREAM_CROWDED,
	GTRAFFIC_STREAM_SEVERE_CROWDED,
	GTRAFFIC_STREAM_UNCOVERED;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GTrafficStream valueOf(int value) {
		for (GTrafficStream e : GTrafficStream.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
