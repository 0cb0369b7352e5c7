/*
 * Serializable integer coordinate pair, x for longitude and y for latitude; the empty constructor
 * leaves both 0.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 坐标
 */
public class GCoord implements Serializable {
	private static final long serialVersionUID = 1L;
	public int x; /**<经度*/
	public int y; /**<纬度*/

	public GCoord() {
	}


	public GCoord(int x, int y) {
		this.x = x;
		this.y = y;
	}

}
