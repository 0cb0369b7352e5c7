package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 算路规则. Crosses by ordinal.
 */
public enum GRouteOption {
	GROUTE_OPTION_RECOMMAND,
	GROUTE_OPTION_ECONOMY,
	GROUTE_OPTION_HIGHWAY,
	GROUTE_OPTION_SHORTEST;
}
