/*
 * Coordinate conversion direction: geographic to screen is 0, screen to geographic is 1.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 坐标转换方向. Crosses by nativeValue.
 */
public enum GCoordConvert {
	GCC_GEO_TO_SCR(0),
	GCC_SCR_TO_GEO(1);

	public final int nativeValue;

	GCoordConvert(int value) {
		nativeValue = value;
	}
}
