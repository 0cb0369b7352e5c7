package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 动态视图类型. Crosses by ordinal.
 */
public enum GDynamicViewType {
	GDYNAMIC_VIEW_RECOVERY,
	GDYNAMIC_VIEW_TRANSFORM;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GDynamicViewType valueOf(int value) {
		for (GDynamicViewType e : GDynamicViewType.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
