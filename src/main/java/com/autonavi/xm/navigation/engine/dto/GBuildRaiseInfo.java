/*
 * Building raise state: block index with current and target raise heights.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 楼块升起信息
 */
public class GBuildRaiseInfo {
	public int nIndex;
	public double fCurRaise;
	public double fDstRaise;
}
