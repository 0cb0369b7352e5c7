package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 避让选项. Crosses by ordinal.
 */
public enum GDetourOption {
	GDETOUR_OPTION_ONCE;
}
