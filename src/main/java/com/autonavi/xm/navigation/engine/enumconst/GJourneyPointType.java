package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 行程点类型. Crosses by ordinal: start 0, vias 1 to 5, goal 6. GJOURNEY_MAX (7) is the number of
 * journey points and equals NativeNaviMid.MAX_JOURNEY_POINT.
 */
public enum GJourneyPointType {
	GJOURNEY_START,
	GJOURNEY_VIA1,
	GJOURNEY_VIA2,
	GJOURNEY_VIA3,
	GJOURNEY_VIA4,
	GJOURNEY_VIA5,
	GJOURNEY_GOAL,
	GJOURNEY_MAX;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GJourneyPointType valueOf(int value) {
		for (GJourneyPointType e : GJourneyPointType.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
