/*
 * GPS error as a distance value with the tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS误差
 */
public class GGpsMistake {
	public int nDistance;
	public int nTickTime;
}
