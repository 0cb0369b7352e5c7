/*
 * Describes a bitmap by size, pixel layout, colour format and texture coordinates, with separate
 * pixel, alpha and palette buffers and their sizes.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GColorFormat;

/**
 * 位图
 */
public class GBitmap {
	public int nID;
	public int nReserved;
	public int nWidth;
	public int nHeight;
	public int nBytesPerPixel;
	public int nPitch;
	public int nBitsPerPixel;
	public GColorFormat eColorFormat;
	public GTexCoord stTexCoord;
	public byte[] pData;
	public int nDataSize;
	public byte[] pAlpha;
	public int nAlphaSize;
	public byte[] pPalette;
	public int nPaletteSize;

	/**
	 * Arrays are stored as given, not copied. The colour format arrives as an ordinal, so 0 picks
	 * the first GColorFormat constant, and a value outside the enum throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public GBitmap(int nID, int nReserved, int nWidth, int nHeight, int nBytesPerPixel, int nPitch, int nBitsPerPixel, int eColorFormat, GTexCoord stTexCoord, byte[] pData, int nDataSize, byte[] pAlpha, int nAlphaSize, byte[] pPalette, int nPaletteSize) {
		this.nID = nID;
		this.nReserved = nReserved;
		this.nWidth = nWidth;
		this.nHeight = nHeight;
		this.nBytesPerPixel = nBytesPerPixel;
		this.nPitch = nPitch;
		this.nBitsPerPixel = nBitsPerPixel;
		this.eColorFormat = GColorFormat.values()[eColorFormat];
		this.stTexCoord = stTexCoord;
		this.pData = pData;
		this.nDataSize = nDataSize;
		this.pAlpha = pAlpha;
		this.nAlphaSize = nAlphaSize;
		this.pPalette = pPalette;
		this.nPaletteSize = nPaletteSize;
	}

}
