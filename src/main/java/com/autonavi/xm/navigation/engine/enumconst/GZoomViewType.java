/*
 * Lists three 2D display types (vector, bitmap and real scene), coded by ordinal 0 to 2.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图显示模式的枚举
 */
public enum GZoomViewType {
	G_ZOOM_VIEW_TYPE_VECTOR,    /* 2D矢量*/
	G_ZOOM_VIEW_TYPE_BITMAP,    /* 2D位图*/
	G_ZOOM_VIEW_TYPE_REAL;      /* 2D实景*/
	
    /**
     * Scans by ordinal, so 1 returns BITMAP and codes outside 0..2 return null.
     */
    public static GZoomViewType valueOf(final int val) {
    	GZoomViewType[] values =  GZoomViewType.values();
        for (GZoomViewType e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
