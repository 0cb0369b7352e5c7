/*
 * GPS altitude with tick time; LocationBL fills it in metres.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS高度
 */
public class GGpsAlt {
	public double dAlt;
	public int nTickTime;
}
