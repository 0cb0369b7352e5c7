/*
 * Colour as four signed byte channels; a channel value of 255 is stored as -1.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 颜色
 */
public class GRGBA {
	public byte r;
	public byte g;
	public byte b;
	public byte a;

	public GRGBA(byte r, byte g, byte b, byte a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

}
