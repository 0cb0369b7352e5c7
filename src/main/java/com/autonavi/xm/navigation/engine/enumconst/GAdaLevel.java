/*
 * Administrative level; its one constant carries native code 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 行政区级别. Crosses by nativeValue.
 */
public enum GAdaLevel {
	eADALEVEL_CITY(2);

	public final int nativeValue;

	GAdaLevel(int value) {
		nativeValue = value;
	}
}
