/*
 * Palette list holding only the number of palettes it contains.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 调色板列表
 */
public class GPaletteList {
	public int nNumberOfPalette;
}
