/*
 * Number of satellites in view, with the tick time from LocationBL.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS卫星数
 */
public class GGpsSataNum {
	public int nNum;
	public int nTickTime;
}
