/*
 * Stand-in for the TrafficRadar SDK (com.autonavi.trafficradar), which no package registry serves:
 * the frame through which the SDK answers the app.
 */
package com.autonavi.trafficradar;

public interface IFrameForTrafficRadar {

	/** 初始化结果 */
	void onInitSucceed(boolean bSucceed);

	/** 所请求范围内的路况事件，content为播报内容 */
	void onReport(String content);

	/** 有路况数据，但前方没有可播报的事件 */
	void onNoReport(String content);

	/** 请求失败(路况数据读不出) */
	void onRequestFail();

	/** 所请求的范围内没有路况数据 */
	void onNotData();
}
