/*
 * Car position information: a coordinate and the current road name.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 车位信息
 */
public class GCarInfo {
	public GCoord Coord;
	public String szRoadName;
}
