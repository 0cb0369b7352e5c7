/*
 * Administrative area type; its one constant carries native code 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 行政区类型. Crosses by nativeValue.
 */
public enum GAdareaType {
	ADAREA_TYPE_CITY(2);

	public final int nativeValue;

	GAdareaType(int value) {
		nativeValue = value;
	}
}
