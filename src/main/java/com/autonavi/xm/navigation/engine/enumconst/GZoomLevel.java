/*
 * Orders map zoom levels from the widest 500 km scale at ordinal 0 to ZOOM_MAX at 15. zoomIn and
 * zoomOut each step one level and clamp at the ends, while valueOf turns a code into a level by
 * indexing the array.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图的缩放级别
 */
public enum GZoomLevel {
    ZOOM_500_KM(0),         /* 500km*/
    ZOOM_200_KM(1),         /* 200km*/
    ZOOM_100_KM(2),         /* 100km*/
    ZOOM_50_KM(3),          /* 50km*/
    ZOOM_20_KM(4),          /* 20km*/
    ZOOM_10_KM(5),          /* 10km*/
    ZOOM_5_KM(6),           /* 5km*/
    ZOOM_2_KM(7),           /* 2km*/
    ZOOM_1_KM(8),           /* 1km*/
    ZOOM_500_M(9),          /* 500m*/
    ZOOM_200_M(10),         /* 200m*/
    ZOOM_100_M(11),         /* 100m*/
    ZOOM_50_M(12),          /* 50m*/
    ZOOM_25_M(13),          /* 25m*/
    ZOOM_15_M(14),          /* 15m*/
    /**
     * zoomIn from ZOOM_15_M returns this constant, and zoomIn goes no further.
     */
    ZOOM_MAX(15);

    /**
     * These aliases are the same instances as existing levels, so ZOOM_LEVEL_CITY == ZOOM_5_KM
     * holds.
     */
    public final static GZoomLevel ZOOM_LEVEL_CHINA = ZOOM_200_KM;     /* 全国级别	*/
    public final static GZoomLevel ZOOM_LEVEL_PROVINCE = ZOOM_10_KM;    /* 省级		*/
    public final static GZoomLevel ZOOM_LEVEL_CITY = ZOOM_5_KM;        /* 市级		*/
    public final static GZoomLevel ZOOM_LEVEL_STREET = ZOOM_50_M;       /* 街道级	*/
	
    public final int zoomValue;

    GZoomLevel(int zoomValue) {
        this.zoomValue = zoomValue;
    }

    /**
     * Each zoomValue equals its ordinal, so direct indexing works: 9 gives ZOOM_500_M and 16 gives
     * null.
     */
    public static final GZoomLevel valueOf(int val) {
    	GZoomLevel[] values = GZoomLevel.values();

        if (val < 0 || val >= values.length) {
            return null;
        } else {
            return values[val];
        }
    }

    /**
     * 放大
     *
     * @return 地图缩放级别
     */
    public GZoomLevel zoomIn() {
        // A higher ordinal is a finer scale, so ZOOM_1_KM (8) becomes ZOOM_500_M (9); at ZOOM_MAX
        // the level is returned unchanged.
        int newOrdinal = ordinal() + 1;
        GZoomLevel[] values = GZoomLevel.values();
		if (newOrdinal < values.length) {
			return values[newOrdinal];
		}
        return this;
    }

    /**
     * 缩小
     *
     * @return 地图缩放级别
     */
    public GZoomLevel zoomOut() {
        // ZOOM_200_KM (1) becomes ZOOM_500_KM (0); at ordinal 0 the current level is returned.
        int newOrdinal = ordinal() - 1;
        GZoomLevel[] values = GZoomLevel.values();
        if (newOrdinal >= 0) {
            return values[newOrdinal];
        }
        return this;
    }
}
