/*
 * Holds one texture coordinate as a (u, v) pair of doubles, both set by the constructor.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 纹理坐标
 */
public class GTexCoord {
	public double u;
	public double v;

	public GTexCoord(double u, double v) {
		this.u = u;
		this.v = v;
	}

}
