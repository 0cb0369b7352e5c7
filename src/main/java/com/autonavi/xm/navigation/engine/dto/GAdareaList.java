/*
 * List of administrative areas with their count.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 行政区列表
 */
public class GAdareaList {
	public int lNumberOfAdarea;
	public GAdarea[] pAdarea;
}
