package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 昼夜模式. The ordinal is the stored setting and the position in the dayNightMode list.
 */
public enum GMapDayNightMode {
	GMAP_DAYNIGHT_MODE_DAY,
	GMAP_DAYNIGHT_MODE_NIGHT,
	GMAP_DAYNIGHT_MODE_AUTO;
}
