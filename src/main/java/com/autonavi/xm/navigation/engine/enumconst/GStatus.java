package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 引擎接口返回状态. Every native status crosses as nativeValue. 0 is GD_ERR_FAILED, so a call that no
 * engine library answers reads as a failure, never as success.
 */
public enum GStatus {
	GD_ERR_FAILED(0x00000000),
	GD_ERR_OK(0x00000001),
	GD_ERR_INVALID_PARAM(0x00000002),
	GD_ERR_NO_DATA(0x00000003),
	GD_ERR_NO_SPACE(0x00000004),
	GD_ERR_OUT_OF_RANGE(0x00000005),
	GD_ERR_NOT_SUPPORT(0x00000006),
	GD_ERR_NOT_START(0x00000007),
	GD_ERR_RUNNING(0x00000008),
	GD_ERR_IN_PROCESS(0x00000009),
	GD_ERR_OP_END(0x0000000A),
	GD_ERR_OP_CANCELED(0x0000000B),
	GD_ERR_NO_ROUTE(0x0000000C),
	GD_ERR_TOO_NEAR(0x0000000D),
	GD_ERR_TOO_FAR(0x0000000E);

	public final int nativeValue;

	GStatus(int value) {
		nativeValue = value;
	}

	/**
	 * Matches nativeValue; a code not listed above returns null, which equals no constant.
	 */
	public static final GStatus valueOf(int nativeValue) {
		for (GStatus e : GStatus.values()) {
			if (e.nativeValue == nativeValue)
				return e;
		}
		return null;
	}
}
