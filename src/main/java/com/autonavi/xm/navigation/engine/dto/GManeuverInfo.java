/*
 * Current maneuver: turn id, next and remaining distances, arrival time, and current, next and
 * exit names.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 转向信息
 */
public class GManeuverInfo {
	public int nTurnID;
	public int nNextDis;
	public int nTotalRemainDis;
	public int nTotalArrivalTime;
	public String szCurRoadName;
	public String szNextRoadName;
	public String exitName;
}
