/*
 * Stand-in for the TrafficRadar SDK (com.autonavi.trafficradar), which no package registry serves:
 * the frame through which the SDK answers the app.
 */
package com.autonavi.trafficradar;

public interface IFrameForTrafficRadar {

	/** 初始化结果 */
	void onInitSucceed(boolean bSucceed);

	/** 所请求的范围内没有路况数据 */
	void onNotData();
}
