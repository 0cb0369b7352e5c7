/*
 * Passes the radar's traffic reports to the owning NewRttcInstance.
 */
package com.plugin.installapk.newrttc_v2;

/**
 * TrafficRadar的路况监听，属于NewRttcInstance
 */
public class TrafficRadarListener
{
	final NewRttcInstance owner;

	public TrafficRadarListener(NewRttcInstance owner)
	{
		this.owner = owner;
	}

	/** 播报所请求范围内的路况 */
	public void onReport(String content)
	{
		// The report text is broadcast unchanged.
		owner.sendBroadcast(content);
	}
}
