/*
 * Enumerates search kinds by ordinal, from name search at 0 to road name at 7, with
 * GSEARCH_TYPE_MAX closing the list.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 搜索类型
 */
public enum GSearchType {
	GSEARCH_TYPE_NAME,              /* 名称*/
	GSEARCH_TYPE_CATEGORY,          /* 分类*/
	GSEARCH_TYPE_TEL,               /* 电话*/
	GSEARCH_TYPE_AROUND,            /* 周边(自定义类型使用,建议使用POISearch的分类扩展实现)*/
	GSEARCH_TYPE_ADDRESS,           /* 地址*/
	GSEARCH_TYPE_ROUTEPOI,   		/* 顺路搜的消息号*/
	GSEARCH_TYPE_CROSS,             /* 十字路口*/
	GSEARCH_TYPE_ROADNAME,          /* 道路*/
	/**
	 * As the last constant, its ordinal 8 equals the number of real search kinds before it.
	 */
	GSEARCH_TYPE_MAX;
	
    /**
     * Linear scan by ordinal: 5 returns ROUTEPOI, 8 returns MAX, and 9 or -1 returns null.
     */
    public static GSearchType valueOf(final int val) {
    	GSearchType[] values =  GSearchType.values();
        for (GSearchType e : values) {
            if (e.ordinal() == val) {
                return e;
            }
        }
        return null;
    }
}
