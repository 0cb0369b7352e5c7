package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 按坐标或电话查询行政区. Crosses by ordinal.
 */
public enum GCoordTelType {
	COORDTEL_TYPE_COORD;
}
