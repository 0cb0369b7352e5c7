package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 交通信息显示选项. Bits, combined with | into G_MAP_TMC_SHOW_OPTION.
 */
public enum GTmcShowOption {
	GMAP_TMC_SHOW_CITYSTREAM(0x00000001),
	GMAP_TMC_SHOW_ROUTESTREAM(0x00000002);

	public final int nativeValue;

	GTmcShowOption(int value) {
		nativeValue = value;
	}
}
