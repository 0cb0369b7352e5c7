package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图图片类型. Crosses by ordinal.
 */
public enum GMapImageType {
	GIMAGETYPE_3DMASK,
	GIMAGETYPE_LOGO;
}
