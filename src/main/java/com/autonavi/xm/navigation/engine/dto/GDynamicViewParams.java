/*
 * Names a dynamic view by its type, an index and a tick count.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDynamicViewType;

/**
 * 动态视图参数
 */
public class GDynamicViewParams {
	public GDynamicViewType euDynamicViewType;
	public int nIndex;
	public int uTickCount;

	public GDynamicViewParams(int euDynamicViewType, int nIndex, int uTickCount) {
		// The type arrives as an int and is converted by GDynamicViewType.valueOf(int).
		this.euDynamicViewType = GDynamicViewType.valueOf(euDynamicViewType);
		this.nIndex = nIndex;
		this.uTickCount = uTickCount;
	}

}
