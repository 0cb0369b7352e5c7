/*
 * One maneuver text with turn, distance, time, description, position, traffic lights, and nested
 * sub-maneuvers of the same type counted by nNumberOfSubManeuver.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 转向文本
 */
public class GManeuverText implements java.io.Serializable {
	public int nID;
	public int unTurnID;
	public int nNextDis;
	public int nNextArrivalTime;
	public String szDescription;
	public GCoord Coord;
	public GObjectId stObjectId;
	public int nTrafficLightNum;
	public int nNumberOfSubManeuver;
	public GManeuverText[] pstSubManeuverText;
}
