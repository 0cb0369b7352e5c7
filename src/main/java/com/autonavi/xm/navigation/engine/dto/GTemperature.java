/*
 * Carries a temperature value and its tick time as two ints.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 温度
 */
public class GTemperature {
	public int nTemperature;
	public int nTickTime;
}
