package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图视图类型. Crosses by ordinal, so the constant order is part of the native contract.
 */
public enum GMapViewType {
	GMAP_VIEW_TYPE_MAIN,
	GMAP_VIEW_TYPE_WHOLE,
	GMAP_VIEW_TYPE_MULTIWHOLE,
	GMAP_VIEW_TYPE_JOURNEYPOINTS,
	GMAP_VIEW_TYPE_MANEUVER_POINT,
	GMAP_VIEW_TYPE_CROSSZOOM,
	GMAP_VIEW_TYPE_JOURNEY_DEMO;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GMapViewType valueOf(int value) {
		for (GMapViewType e : GMapViewType.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
