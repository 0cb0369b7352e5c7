/*
 * Holds one three-axis accelerometer reading as public fields. The constructor converts the
 * integer data type code through GLocDataType.valueOf and copies every other argument into its
 * field unchanged.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GLocDataType;

public class GAcce3D {
	public GLocDataType euDataType;		//加速计数据类型
	public double x;					//X轴坐标值
	public double y;					//Y轴坐标值
	public double z;					//Z轴坐标值
	public int nInterval;				//计算速度时间间隔
	public int nTickTime;				//时标
	
	public GAcce3D(int euDataType, double x, double y, double z, int nInterval, int nTickTime) {
		this.euDataType = GLocDataType.valueOf(euDataType);
		this.x = x;
		this.y = y;
		this.z = z;
		this.nInterval = nInterval;
		this.nTickTime = nTickTime;
	}
}
