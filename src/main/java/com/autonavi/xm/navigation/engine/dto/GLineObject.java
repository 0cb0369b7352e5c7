/*
 * Line object: a type code and its array of floating points.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 线对象
 */
public class GLineObject {
	public int cTypeDt;
	public GFPoint[] pPntArray;
}
