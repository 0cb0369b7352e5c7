/*
 * Reports how one version compares with another as same, older or newer, coded by ordinal 0 to 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 版本比较结果
 */
public enum GVerCheckResult {
	GVERSION_SAME,         /* 相同*/
	GVERSION_OLDER,        /* 较早*/
	GVERSION_NEWER;       /* 较新*/
	
    /**
     * Indexes the array after a range check: 1 gives OLDER and 3 gives null.
     */
    public static final GVerCheckResult valueOf(int val) {
        GVerCheckResult[] values = GVerCheckResult.values();

		if (val < 0 || val >= values.length) {
			return null;
		} else {
			return values[val];
		}
    }
}
