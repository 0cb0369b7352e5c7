/*
 * Satellite status as parallel short arrays sharing a count and tick.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS卫星状态
 */
public class GGpsSataStd {
	public short nSataCnt;
	public short[] nSataId;
	public short[] nLe;
	public short[] nAzi;
	public short[] nDb;
	public int nTickTime;
}
