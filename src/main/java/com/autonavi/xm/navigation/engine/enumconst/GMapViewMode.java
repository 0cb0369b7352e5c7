package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图视图模式. Crosses by ordinal; a null mode is sent as 0, the ordinal of GMAPVIEW_MODE_3D.
 */
public enum GMapViewMode {
	GMAPVIEW_MODE_3D,
	GMAPVIEW_MODE_CAR,
	GMAPVIEW_MODE_NORTH;
}
