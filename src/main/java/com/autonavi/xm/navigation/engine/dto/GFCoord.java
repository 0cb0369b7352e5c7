/*
 * Floating-point screen coordinate pair set once through the constructor.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 浮点坐标 (屏幕坐标)
 */
public class GFCoord {
	public double x;
	public double y;

	public GFCoord(double x, double y) {
		this.x = x;
		this.y = y;
	}

}
