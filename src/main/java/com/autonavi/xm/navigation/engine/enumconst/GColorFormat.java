package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 位图颜色格式. Crosses by ordinal.
 */
public enum GColorFormat {
	COLOR_FORMAT_RGBA8888;
}
