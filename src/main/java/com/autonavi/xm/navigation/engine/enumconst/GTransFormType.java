package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 视图变换类型. Crosses by ordinal.
 */
public enum GTransFormType {
	GTRANSFORM_VIEW_ROUTE;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GTransFormType valueOf(int value) {
		for (GTransFormType e : GTransFormType.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
