/*
 * Satellites in view: count and array, filled from GNSS status by LocationBL.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 卫星信息
 */
public class GSatelliteInfo {
	public int nNumberOfInView;
	public GSatellite[] sat;
}
