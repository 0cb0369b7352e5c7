/*
 * GPS speed with tick time; LocationBL fills it in km/h.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS速度
 */
public class GGpsSpd {
	public double dSpd;
	public int nTickTime;
}
