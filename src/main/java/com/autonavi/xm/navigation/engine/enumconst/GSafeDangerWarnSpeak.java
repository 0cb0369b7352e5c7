/*
 * Maps engine codes for how danger warnings are announced to enum constants, and valueOf turns a
 * code back into its constant.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 危险警告播报方式
 */
public enum GSafeDangerWarnSpeak {
	GSAFE_DANGERWARNSPEAK_ALL(0),       /* 全部播报*/
	GSAFE_DANGERWARNSPEAK_HIGHRISK(1),  /* 重要播报 (高风险)*/
	GSAFE_DANGERWARNSPEAK_CLOSE(2);    	/* 关闭播报*/

    public int nativeValue;

	GSafeDangerWarnSpeak(int value)
	{
		nativeValue = value;
	}
	
    /**
     * Looks up by ordinal, which equals nativeValue for every constant here, so 1 returns HIGHRISK
     * and a code outside 0..2 returns null.
     */
    public static GSafeDangerWarnSpeak valueOf(final int val) {
    	GSafeDangerWarnSpeak[] values =  GSafeDangerWarnSpeak.values();
        for (GSafeDangerWarnSpeak e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
