package com.autonavi.xm.navigation.engine.dto;

/**
 * 路口放大图中的命名点
 */
public class GZoomPoint {
	public String czName; /**<名称*/
	public GFPoint stPnt; /**<位置*/
}
