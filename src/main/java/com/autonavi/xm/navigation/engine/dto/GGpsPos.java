/*
 * GPS position; LocationBL fills hemisphere letters and scaled coordinate points.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * GPS位置
 */
public class GGpsPos {
	public byte n8NS;
	public byte n8EW;
	public GPoint stPt;
	public GPoint stPtS;
	public int unTickTime;
}
