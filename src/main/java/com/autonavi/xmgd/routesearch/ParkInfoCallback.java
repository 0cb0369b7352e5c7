/*
 * Receives the outcome of a parking lookup: a list of parks, or a no-data signal.
 */
package com.autonavi.xmgd.routesearch;

import java.util.List;

public interface ParkInfoCallback
{
	/**
	 * 返回数据
	 */
	public void onCallBack(List<ParkInfoItem> parks);
	
	/**
	 * 无数据
	 */
	public void onRequestNoDate();

}
