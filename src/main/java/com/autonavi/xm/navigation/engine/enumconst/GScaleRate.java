/*
 * Lists three scale-ratio kinds with no explicit codes, so each constant's code is its ordinal.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 比例尺比率类型的枚举
 */
public enum GScaleRate {
	GSCALERATE_PPI_DPI,    	/* 点分辨率比dpi*/
	GSCALERATE_SIZE_DPI,	/* 物理尺寸dpi*/
	GSCALERATE_PPI_SIZE;    /* 点分辨率比物理尺寸*/
	
    /**
     * 0 returns PPI_DPI and 2 returns PPI_SIZE; negative or larger values return null.
     */
    public static GScaleRate valueOf(final int val) {
    	GScaleRate[] values =  GScaleRate.values();
        for (GScaleRate e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
