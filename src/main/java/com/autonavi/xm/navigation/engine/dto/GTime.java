/*
 * Serializable hour, minute and second, each in a byte; the no-argument constructor leaves all
 * three at zero.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 时间
 */
public class GTime implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte hour;
	public byte minute;
	public byte second;

	public GTime() {
	}

}
