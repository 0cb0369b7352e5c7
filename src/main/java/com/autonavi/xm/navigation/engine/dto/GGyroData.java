/*
 * Holds one gyroscope sample with its pulse count, interval, timestamp and axis values. The
 * constructor converts the type code through GLocDataType.valueOf.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GGyroData {
	public GLocDataType euDataType;		//陀螺仪数据类型
	public int nTimestamp;				//时间戳
	public int nCount;					//计算角速度的脉冲数量
	public int nInterval;				//计算速度时间间隔
	public int[] Value = new int[10];	//10轴数据,0-俯仰、1-横滚
	
	public GGyroData(int euDataType, int nTimestamp, int nCount, int nInterval, int[] value) {
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.nTimestamp = nTimestamp;
		this.nCount = nCount;
		this.nInterval = nInterval;
		// The caller's array replaces the ten-element array made by the field initializer, so its
		// length is whatever the caller passes and the caller and this object share it.
		Value = value;
	}
}
