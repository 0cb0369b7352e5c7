package com.plugin.installapk.newrttc_v2;

/**
 * LocationOperation收集定位后的路况请求
 */
public interface LocationOperationCallback
{
	/** 前方路况：pointCount个点，pointList依次为经度、纬度 */
	void getRealTrafficFront(int pointCount, double[] pointList);

	/** 周边路况 */
	void getRealTrafficAround();
}
