/*
 * Guide road list: a road count and the road info array.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 引导道路列表
 */
public class GGuideRoadList {
	public int nNumberOfRoad;
	public GGuideRoadInfo[] pGuideRoadInfo;
}
