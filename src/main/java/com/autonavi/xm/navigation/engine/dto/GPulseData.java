/*
 * Holds one odometer pulse sample, meaning the pulse count and interval used to compute speed,
 * plus a timestamp. The type code is converted through GLocDataType.valueOf.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

/**<里程计数据*/
public class GPulseData {
	public GLocDataType euDataType;		//里程计类型
	public int nTimestamp;				//时间戳
	public int nCount;					//计算速度的脉冲数量
	public int nInterval;				//计算速度时间间隔
	
	public GPulseData(int euDataType, int nTimestamp, int nCount, int nInterval) {
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.nTimestamp = nTimestamp;
		this.nCount = nCount;
		this.nInterval = nInterval;
	}
}
