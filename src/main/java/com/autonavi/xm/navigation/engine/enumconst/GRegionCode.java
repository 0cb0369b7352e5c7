package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 国家区域代码. Crosses by nativeValue.
 */
public enum GRegionCode {
	eREGION_CODE_NULL(0),
	eREGION_CODE_CHN(86),
	eREGION_CODE_TWN(886);

	public final int nativeValue;

	GRegionCode(int value) {
		nativeValue = value;
	}

	/**
	 * Matches nativeValue, not ordinal; an unknown code returns null.
	 */
	public static final GRegionCode valueOf(int nativeValue) {
		for (GRegionCode e : GRegionCode.values()) {
			if (e.nativeValue == nativeValue)
				return e;
		}
		return null;
	}
}
