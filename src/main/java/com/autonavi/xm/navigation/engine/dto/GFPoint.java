/*
 * Floating-point screen point used in junction enlargement line drawings.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 浮点点 (路口放大图中的屏幕点)
 */
public class GFPoint {
	public float x;
	public float y;
}
