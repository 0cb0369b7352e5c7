/*
 * Parallel road entry, identified only by its engine object id.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 平行道路
 */
public class GCarParallelRoad {
	public GObjectId stObjectId;
}
