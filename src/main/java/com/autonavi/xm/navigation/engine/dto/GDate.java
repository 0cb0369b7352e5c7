/*
 * Serializable date with a short year and byte-sized month and day.
 */
package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * 日期
 */
public class GDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public short year;
	public byte month;
	public byte day;

	public GDate() {
	}

}
