/*
 * Guide route settings: a preallocated seven-slot rule array and TMC flag.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 引导路线信息
 */
public class GGuideRouteInfo {
	public int[] nRule = new int[7];
	public boolean bUseTMC;
}
