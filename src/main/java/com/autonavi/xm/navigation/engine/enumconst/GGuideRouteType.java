package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 引导路线类型. Crosses by ordinal.
 */
public enum GGuideRouteType {
	GGUIDEROUTE_TYPE_ALL;
}
