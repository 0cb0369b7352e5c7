/*
 * One satellite: id, elevation, azimuth and signal strength as integers.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 卫星
 */
public class GSatellite {
	public int nID;
	public int nElevation;
	public int nAzimuth;
	public int nSNR;
}
