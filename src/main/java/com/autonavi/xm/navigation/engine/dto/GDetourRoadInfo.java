/*
 * Road to detour around: index, object id, coordinate, detour option and road name.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GDetourOption;

/**
 * 避让道路信息
 */
public class GDetourRoadInfo {
	public int nIndex;
	public GObjectId stObjectId;
	public GCoord Coord;
	public GDetourOption eOption;
	public String szRoadName;
}
