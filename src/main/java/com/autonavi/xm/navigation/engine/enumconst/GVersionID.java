/*
 * Selects which version to query (engine core, three data scopes or resources), coded by ordinal 0
 * to 4.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 版本信息类型
 */
public enum GVersionID {
	GVERSION_ID_NAVI_CORE,        /* 导航引擎核心*/
	GVERSION_ID_DATA_GLOBAL,      /* 全国方案*/
	GVERSION_ID_DATA_NATION,      /* 省级方案*/
	GVERSION_ID_DATA_CITY,        /* 城市方案*/
	GVERSION_ID_RESOURCE;         /* 资源*/
	
    /**
     * Scans by ordinal, so 4 returns RESOURCE and anything outside 0..4 returns null.
     */
    public static GVersionID valueOf(final int val) {
    	GVersionID[] values =  GVersionID.values();
        for (GVersionID e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
