/*
 * Integer rectangle by left, top, right and bottom edges; the empty constructor leaves all four at
 * 0.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 矩形
 */
public class GRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public GRect() {
	}


	public GRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

}
