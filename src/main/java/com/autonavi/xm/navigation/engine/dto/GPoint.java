/*
 * Three-dimensional integer point; LocationBL packs scaled positions and bearing/speed here.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 三维点
 */
public class GPoint {
	public int x;
	public int y;
	public int z;

	public GPoint(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

}
