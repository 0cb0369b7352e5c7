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
}
