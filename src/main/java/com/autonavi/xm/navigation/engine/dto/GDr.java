/*
 * Dead-reckoning fix: integer position, azimuth, altitude, their accuracies and a tick time.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 推算定位数据
 */
public class GDr {
	public int lLon;
	public int lLat;
	public int nAzi;
	public int nAlt;
	public int nPosAcc;
	public int nAziAcc;
	public int nAltAcc;
	public int nTickTime;
}
