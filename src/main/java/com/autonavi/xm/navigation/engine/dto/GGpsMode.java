/*
 * GPS mode as a single byte with the tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS模式
 */
public class GGpsMode {
	public byte cMode;
	public int nTickTime;
}
