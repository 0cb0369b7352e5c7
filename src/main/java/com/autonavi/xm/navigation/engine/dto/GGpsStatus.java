/*
 * GPS status as a single byte with the tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS状态
 */
public class GGpsStatus {
	public byte cStatus;
	public int nTickTime;
}
