/*
 * GPS heading with tick time; LocationBL fills it from bearing.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS方向
 */
public class GGpsAzi {
	public double dAzi;
	public int nTickTime;
}
