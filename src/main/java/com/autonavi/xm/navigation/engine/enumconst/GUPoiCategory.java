/*
 * Maps POI category filters to bit-flag codes, which valueOf turns back into constants.
 */
package com.autonavi.xm.navigation.engine.enumconst;

/**
 * poi分类行业定义概要 底层没有用直接记忆点数少的方法
 */
public enum GUPoiCategory {
    GUPOI_CATEGORY_CATE(0x0001),                /* 餐饮服务 */
    GUPOI_CATEGORY_ENTERTAINMENT(0x0002),       /* 商业住宿 */
    GUPOI_CATEGORY_SHOPPING(0x0004),            /* 购物休闲 */
    GUPOI_CATEGORY_BUSINESS(0x0008),            /* 运动医疗 */
    GUPOI_CATEGORY_TRAVEL(0x0010),              /* 旅游名胜 */
    GUPOI_CATEGORY_OTHER(0x8000),               /* 其他 */
    /**
     * 0xFFFF sets all sixteen low bits, so it covers every single-bit category above, including
     * OTHER at bit 15.
     */
    GUPOI_CATEGORY_ALL(0xFFFF);                 /* 所有 */

    public int nativeValue;

    GUPoiCategory(int value) {
        nativeValue = value;
    }

    /**
     * Matches nativeValue exactly rather than testing bits, so a combined mask such as 0x0003
     * returns null, as does any unlisted code.
     */
    public static final GUPoiCategory valueOf(int value) {
        for (GUPoiCategory mode : GUPoiCategory.values()) {
            if (mode.nativeValue == value) {
                return mode;
            }
        }
        return null;
    }
}
