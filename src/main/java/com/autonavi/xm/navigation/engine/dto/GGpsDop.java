/*
 * GPS dilution of precision: horizontal, vertical and position values with tick.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS精度因子
 */
public class GGpsDop {
	public double dHDOP;
	public double dVDOP;
	public double dPDOP;
	public int nTickTime;
}
