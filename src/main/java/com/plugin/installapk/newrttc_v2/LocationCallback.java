/*
 * Forwards each LocationOperationCallback request straight to NewRttcInstance.
 */
package com.plugin.installapk.newrttc_v2;

/**
 * 把LocationOperation的路况请求交给NewRttcInstance
 */
public class LocationCallback implements LocationOperationCallback
{
	final NewRttcInstance owner;

	public LocationCallback(NewRttcInstance owner)
	{
		this.owner = owner;
	}

	@Override
	public void getRealTrafficFront(int pointCount, double[] pointList)
	{
		// Passes the same point array on; its coordinates are not checked or copied here.
		owner.getRealTrafficFront(pointCount, pointList);
	}

	@Override
	public void getRealTrafficAround()
	{
		owner.getRealTrafficAround();
	}
}
