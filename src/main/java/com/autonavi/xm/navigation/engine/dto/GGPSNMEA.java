/*
 * Raw NMEA sentence bytes together with the tick time of capture.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * NMEA原始数据
 */
public class GGPSNMEA {
	public byte[] szGps;
	public int nTickTime;
}
