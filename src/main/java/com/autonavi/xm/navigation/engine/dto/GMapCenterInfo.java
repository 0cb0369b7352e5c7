/*
 * Map center information: the center coordinate and its road name.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 地图中心信息
 */
public class GMapCenterInfo {
	public GCoord CenterCoord;
	public String szRoadName;
}
