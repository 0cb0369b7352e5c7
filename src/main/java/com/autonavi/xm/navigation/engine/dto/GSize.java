package com.autonavi.xm.navigation.engine.dto;

/**
 * 尺寸
 */
public class GSize {
	public int cx; /**<宽*/
	public int cy; /**<高*/
}
