/*
 * Names the kind of safety alert (speed limit, camera or danger) with engine codes 0 to 2, which
 * valueOf turns back into constants.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 电子眼类型
 */
public enum GSafeType {
	GSAFE_SAFETYPE_LIMITSPEED(0),    /* 限速提示*/
	GSAFE_SAFETYPE_CAMERA(1),        /* 电子眼提示*/
	GSAFE_SAFETYPE_DANGERWARN(2);    /* 危险提示*/

    public int nativeValue;

	GSafeType(int value)
	{
		nativeValue = value;
	}
	
    /**
     * Ordinal and nativeValue coincide for each constant, so 2 gives DANGERWARN and a value
     * outside 0..2 gives null.
     */
    public static GSafeType valueOf(final int val) {
    	GSafeType[] values =  GSafeType.values();
        for (GSafeType e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
