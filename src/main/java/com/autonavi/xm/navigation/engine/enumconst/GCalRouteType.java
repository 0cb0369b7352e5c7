package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 算路类型. Java side only; the ordinal travels in the calRouteType intent extra.
 */
public enum GCalRouteType {
	GROU_CAL_SINGLE,
	GROU_CAL_MULTI,
	GROU_CAL_RECAL,
	GROU_CAL_CHANGECARROAD,
	GROU_CAL_TMCRECAL;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GCalRouteType valueOf(int value) {
		for (GCalRouteType e : GCalRouteType.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
