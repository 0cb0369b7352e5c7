/*
 * Path statistics: total distance, time, toll gates and remaining traffic lights.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路径统计信息
 */
public class GPathStatisticInfo {
	public int nTotalDis;
	public int nTime;
	public int nTotalTollGate;
	public int nRemainTrafficLight;
}
