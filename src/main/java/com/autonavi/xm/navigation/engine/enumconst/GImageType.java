/*
 * Lists guidance image kinds. Lookup goes by declaration position, so 0 is TURN and 2 is LANE, and
 * any other int yields null.
 */
package com.autonavi.xm.navigation.engine.enumconst;

public enum GImageType {
	G_IMAGE_TYPE_TURN,		/**<转向图*/
	G_IMAGE_TYPE_TOUR,		/**<目的地图*/
	G_IMAGE_TYPE_LANE;		/**<车道信息图*/
	
	public static final GImageType valueOf(int type) {
		for (GImageType status : GImageType.values()) {
			if (status.ordinal() == type)
				return status;
		}
		
		return null;
	}
}
