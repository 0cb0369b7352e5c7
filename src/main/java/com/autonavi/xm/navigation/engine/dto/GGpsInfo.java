package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * GPS信息. Serializable, since it travels in a Bundle.
 */
public class GGpsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int nValid;
	public int nSpeed;
	public int nAzimuth;
	public int nAltitude;
	public int nNumberOfSatellite;
	public GDate date;
	public GTime time;

	public GGpsInfo() {
	}

}
