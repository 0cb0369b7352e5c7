/*
 * Serializable list of maneuver texts together with their count.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 转向文本列表
 */
public class GManeuverTextList implements java.io.Serializable {
	public int nNumberOfManeuver;
	public GManeuverText[] pManeuverText;
}
