/*
 * Junction zoom image data: points, picture, arrow, ETC arrow and line-tile arrays, each with its
 * own size or count field, plus a path object.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 路口放大图对象
 */
public class GZoomObject {
	public int nFlag;
	public int nCarAngle;
	public int nPointNum;
	public GZoomPoint[] pstPoint;
	public int nPicSize;
	public byte[] pstPicData;
	public int nArrSize;
	public byte[] pstArrData;
	public int nETCArrSize;
	public byte[] pstETCArrData;
	public int nLineTileNum;
	public GLineTile[] pstLineTile;
	public GPathObject stPath;
}
