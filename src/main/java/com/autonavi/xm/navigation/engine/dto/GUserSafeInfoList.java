/*
 * Pairs an item count with an array of user safety records.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 用户安全信息列表
 */
public class GUserSafeInfoList {
	public int nNumberOfItem;
	public GUserSafeInfo[] pSafeInfo;
}
