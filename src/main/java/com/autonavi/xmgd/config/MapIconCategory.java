/*
 * Each category carries a fixed numeric id set in its constructor, so its id does not depend on
 * the constant's ordinal or position.
 */
package com.autonavi.xmgd.config;

/**
 * 地图图标类别，id即BitmapCache的图标编号和点的lCategoryID
 */
public enum MapIconCategory {
	FAVORITE(901),
	GPS_SIGNAL(902),
	ROUTE_START(903),
	ROUTE_END(904),
	SHOWCROSS(905),
	TRACE_SIGNAL_ACCELERATE(911),
	TRACE_SIGNAL_BRAKE(912),
	TRACE_SIGNAL_OVERSPEED(913),
	TRACE_SIGNAL_TURN(914),
	SHOWMAP_RESULT(918),
	/** 第三方图层的图标编号从此值起递增 */
	BITMAPCACHE_CURRENT_MAX(1000);

	public final int id;

	private MapIconCategory(int id) {
		this.id = id;
	}
}
