/*
 * Bundles a track line's points with its normal and highlighted widths and its line and outline
 * colors, each set once by the constructor.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 轨迹线信息
 */
public class GTrackLineInfo {
	public GPoint[] pPoints;
	public int nPointCount;
	public int nLineWidth;
	public int nLineWidthHighlight;
	public GRGBA stLineColor;
	public GRGBA stOutlineColor;

	public GTrackLineInfo(GPoint[] pPoints, int nPointCount, int nLineWidth, int nLineWidthHighlight, GRGBA stLineColor, GRGBA stOutlineColor) {
		// Keeps the caller's array reference, so later changes to that array show through here.
		this.pPoints = pPoints;
		this.nPointCount = nPointCount;
		this.nLineWidth = nLineWidth;
		this.nLineWidthHighlight = nLineWidthHighlight;
		this.stLineColor = stLineColor;
		this.stOutlineColor = stOutlineColor;
	}

}
