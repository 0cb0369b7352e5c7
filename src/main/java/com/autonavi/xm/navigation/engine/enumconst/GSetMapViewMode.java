package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 设置地图模式的方式. Crosses by ordinal.
 */
public enum GSetMapViewMode {
	GSETMAPVIEW_MODE_ANY;
}
