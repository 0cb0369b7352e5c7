/*
 * Its only constructor accepts a ParkInfoRequest and does nothing with it.
 */
package com.autonavi.xmgd.routesearch;

public class ParkInfoHelper
{

	public ParkInfoHelper(ParkInfoRequest request)
	{
	}

}
