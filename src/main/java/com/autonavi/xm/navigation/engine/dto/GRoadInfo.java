/*
 * Road information: a distance value together with the road name.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 道路信息
 */
public class GRoadInfo {
	public int nDistance;
	public String szRoadName;
}
