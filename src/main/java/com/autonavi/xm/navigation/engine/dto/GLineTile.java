/*
 * Junction enlargement line tile: a line count and line objects.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路口放大图线瓦片
 */
public class GLineTile {
	public int nLineNum;
	public GLineObject[] pstLine;
}
