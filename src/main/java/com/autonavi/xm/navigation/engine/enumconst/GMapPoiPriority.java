/*
 * Ten POI categories, each a distinct single bit from 0x0001 to 0x0200, so OR-ing nativeValues
 * builds one mask; for example, gas plus parking gives 0x0003.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 地图POI显示优先类别. Bits, combined with | into one mask.
 */
public enum GMapPoiPriority {
	GMAP_POI_PRIORITY_GAS(0x0001),
	GMAP_POI_PRIORITY_PARKING(0x0002),
	GMAP_POI_PRIORITY_CATERING(0x0004),
	GMAP_POI_PRIORITY_HOTEL(0x0008),
	GMAP_POI_PRIORITY_HALL(0x0010),
	GMAP_POI_PRIORITY_GOLF(0x0020),
	GMAP_POI_PRIORITY_KTV(0x0040),
	GMAP_POI_PRIORITY_CINEMA(0x0080),
	GMAP_POI_PRIORITY_SCENIC_SPOTS(0x0100),
	GMAP_POI_PRIORITY_HOSPITAL(0x0200);

	public final int nativeValue;

	GMapPoiPriority(int value) {
		nativeValue = value;
	}
}
