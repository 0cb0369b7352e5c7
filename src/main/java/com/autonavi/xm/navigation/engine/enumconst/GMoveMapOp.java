package com.autonavi.xm.navigation.engine.enumconst;

/**
 * 移图操作类型. Crosses by ordinal.
 */
public enum GMoveMapOp {
	MOVEMAP_OP_CLICK,
	MOVEMAP_OP_DRAG,
	MOVEMAP_OP_GEO_DIRECT,
	MOVEMAP_OP_SWIPE;

	/**
	 * Matches by declaration position; an unknown code returns null.
	 */
	public static final GMoveMapOp valueOf(int value) {
		for (GMoveMapOp e : GMoveMapOp.values()) {
			if (e.ordinal() == value)
				return e;
		}
		return null;
	}
}
