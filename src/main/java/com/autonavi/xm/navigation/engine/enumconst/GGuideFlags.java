package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 引导标志. Each is one bit of the mask GDBL_GetGuideFlags returns.
 */
public enum GGuideFlags {
	G_GUIDE_FLAGS_CROSSZOOM(0x00000001),
	G_GUIDE_FLAGS_GUIDEPOST(0x00000002);

	public final int nativeValue;

	GGuideFlags(int value) {
		nativeValue = value;
	}
}
