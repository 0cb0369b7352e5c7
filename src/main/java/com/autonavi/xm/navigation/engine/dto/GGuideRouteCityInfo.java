/*
 * Cities along the guide route, as an array of administrative codes.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 引导路线经过的城市
 */
public class GGuideRouteCityInfo {
	public int[] pAdminCodeList;
}
