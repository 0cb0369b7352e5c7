/*
 * Path drawing: angle, line objects, an arrow point and arrow-tail lines.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路径对象
 */
public class GPathObject {
	public int nAngle;
	public int nLineNum;
	public GLineObject[] pstLine;
	public GFPoint stArrow;
	public GLineObject[] pstArrowTail;
}
