/*
 * Picks between real-scene and vector 2D map display, coded 0 and 1 by ordinal.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图显示模式的枚举
 */
public enum GZoomViewMode {
    GZOOM_VIEW_MODE_REAL,      /* 2D实景*/
    GZOOM_VIEW_MODE_VECTOR;   /* 2D矢量*/
    
    /**
     * The range check returns null for anything but 0 or 1.
     */
    public final static GZoomViewMode valueOf(int val) {
        GZoomViewMode[] values = GZoomViewMode.values();
		if (val < 0 || val >= values.length) {
			return null;
		} else {
			return values[val];
		}
    }
}
