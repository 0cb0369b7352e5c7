/*
 * List of path statistics, one GPathStatisticInfo entry per path.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路径统计列表
 */
public class GPathStatisticList {
	public GPathStatisticInfo[] pPathStat;
}
