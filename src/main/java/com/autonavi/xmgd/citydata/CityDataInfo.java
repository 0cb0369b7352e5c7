/*
 * Plain data holder for one city; its fields are public and set without checks.
 */
package com.autonavi.xmgd.citydata;

/**
 * 本地已有数据的城市：行政编码、名称、数据版本
 */
public class CityDataInfo {
	public int adcode;
	public String name;
	public String version;
}
