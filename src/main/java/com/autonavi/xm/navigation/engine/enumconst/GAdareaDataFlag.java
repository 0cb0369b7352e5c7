package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 行政区域数据标志. Crosses by ordinal.
 */
public enum GAdareaDataFlag {
	ADAREA_DATA_EXIST,
	ADAREA_DATA_WHOLE;
}
