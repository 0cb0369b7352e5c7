/*
 * Three-valued positioning state: unknown, located or not located.
 */
package com.autonavi.xmgd.callback;

/**
 * 定位状态
 * 
 */
public enum LocateStatus {
	UNKNOWN, LOCATED, UN_LOCATED;
}
