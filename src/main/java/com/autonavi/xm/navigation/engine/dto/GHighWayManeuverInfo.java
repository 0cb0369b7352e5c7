/*
 * Highway maneuver: turn id, next and exit distances, exit time, highway and next-road names, and
 * service areas.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 高速转向信息
 */
public class GHighWayManeuverInfo {
	public int nTurnID;
	public int nNextDis;
	public int nExitDis;
	public int nExitTime;
	public String szHighWayName;
	public String szNextRoadName;
	public int nServiceAreaNum;
	public GServiceArea[] pServiceAreas;
}
