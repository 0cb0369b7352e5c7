/*
 * Area names for province, city and town, with phone code and data flag.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 行政区信息
 */
public class GAdareaInfoEx {
	public String szProvName;
	public String szCityName;
	public String szTownName;
	public int nTel;
	public boolean bHasData;
}
