/*
 * One parking result: its location as a NaviPoi and its count of free spaces.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xmgd.favorite.NaviPoi;

public class ParkInfoItem
{
	public NaviPoi location;
	
	public int spaceCount;//可用空车位个数

}
