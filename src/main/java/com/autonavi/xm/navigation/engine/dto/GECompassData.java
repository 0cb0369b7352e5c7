/*
 * Holds one electronic compass reading as public fields. The constructor converts the integer type
 * code through GLocDataType.valueOf, and its parameter order differs from the field order because
 * nTimestamp comes last.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GECompassData {
	public GLocDataType euDataType;		//电子罗盘数据类型
	public int nTimestamp;				//时间戳
	public int nDeviceAttitude;			//设备姿态
	public double dAzimuth;				//方位角
	
	public GECompassData(int euDataType, int nDeviceAttitude, double dAzimuth, int nTimestamp) {
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.nTimestamp = nTimestamp;
		this.nDeviceAttitude = nDeviceAttitude;
		this.dAzimuth = dAzimuth;
	}
}
