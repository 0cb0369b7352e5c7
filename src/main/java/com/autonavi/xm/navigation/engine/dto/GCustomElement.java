/*
 * Custom map element: which bitmap index to draw and at which x, y position.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 自定义地图元素
 */
public class GCustomElement {
	public int nBitmapIndex;
	public int x;
	public int y;

	public GCustomElement(int nBitmapIndex, int x, int y) {
		this.nBitmapIndex = nBitmapIndex;
		this.x = x;
		this.y = y;
	}

}
