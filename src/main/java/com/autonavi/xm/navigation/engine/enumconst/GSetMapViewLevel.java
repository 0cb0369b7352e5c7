package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 缩放方式. Java side only: ZoomViewOperator picks the native zoom call by it.
 */
public enum GSetMapViewLevel {
	GSETMAPVIEW_LEVEL_IN,
	GSETMAPVIEW_LEVEL_OUT,
	GSETMAPVIEW_LEVEL_STEPLESS_IN,
	GSETMAPVIEW_LEVEL_STEPLESS_OUT,
	GSETMAPVIEW_LEVEL_STEPLESS_STOP,
	GSETMAPVIEW_LEVEL_ANY;
}
