package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 城市数据库类型. Crosses by ordinal.
 */
public enum GDbType {
	eDB_TYPE_ALL;
}
