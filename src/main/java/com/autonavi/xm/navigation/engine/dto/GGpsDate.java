/*
 * GPS UTC date and time; LocationBL sets months counted from 1.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS日期
 */
public class GGpsDate {
	public int nYear;
	public int nMonth;
	public int nDay;
	public int nHour;
	public int nMinute;
	public int nSecond;
	public int nTickTime;
}
