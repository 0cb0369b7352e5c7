package com.autonavi.xm.navigation.engine.dto;

/**
 * 引导路线信息
 */
public class GGuideRouteInfo {
	public int nRule;
	public boolean bUseTMC;
}
