/*
 * Administrative code pairing a region enum with an integer area code.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;

/**
 * 行政区代码
 */
public class GAdminCode {
	public GRegionCode euRegionCode;
	public int nAdCode;
}
