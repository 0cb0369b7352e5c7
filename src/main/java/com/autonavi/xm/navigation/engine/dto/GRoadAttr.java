/*
 * Describes one road segment: its object ID, length in metres, name, speed limit, class, width,
 * end points and lane data. The constructor stores every object argument by reference, so the
 * GObjectId, both GPoints and the n16Lanes array stay shared with the caller.
 */
package com.autonavi.xm.navigation.engine.dto;

public class GRoadAttr {
	public GObjectId stRoadID;		//GObjectId
	public int nRoadLength;			//道路长度(单位：m)
	public String szRoadName;		//道路名
	public int nLimitSpeed;			//道路限速
	public int nRoadClass;			//道路等级
	public int nRoadWidth;			//道路宽度
	public GPoint stptStart;		//道路起点坐标
	public GPoint stptEnd;			//道路终点坐标
	public short[] n16Lanes;		//车道信息
	
	public GRoadAttr(GObjectId stRoadID, int nRoadLength, String szRoadName,
			int nLimitSpeed, int nRoadClass, int nRoadWidth, 
			GPoint stptStart, GPoint stptEnd, short[] n16Lanes) {
		this.stRoadID = stRoadID;
		this.nRoadLength = nRoadLength;
		this.szRoadName = szRoadName;
		this.nLimitSpeed = nLimitSpeed;
		this.nRoadClass = nRoadClass;
		this.nRoadWidth = nRoadWidth;
		this.stptStart = stptStart;
		this.stptEnd = stptEnd;
		this.n16Lanes = n16Lanes;
	}
}
