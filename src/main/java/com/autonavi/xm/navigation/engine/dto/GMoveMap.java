/*
 * Describes a map pan request. The op code is converted through GMoveMapOp.valueOf, and deltaCoord
 * is stored as the same object that was passed in.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;

public class GMoveMap {
	public GMoveMapOp eOP;			//提供四方向移图功能
	public GCoord deltaCoord;		//在eOP为MOVE_TO_XY时lDeltaX,lDeltaY有意义
	
	public GMoveMap(int op, GCoord deltaCoord) {
		eOP = GMoveMapOp.valueOf(op);
		this.deltaCoord = deltaCoord;
	}
}
