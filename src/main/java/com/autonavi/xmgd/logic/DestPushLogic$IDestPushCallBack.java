package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.routesearch.ParkInfoItem;

/**
 * onResult receives GET_PARK_BY_NET or GET_PARK_BY_LOCAL and at most DEST_PUSH_MAX items.
 */
public interface DestPushLogic$IDestPushCallBack {
	public void onResult(int mode,ParkInfoItem[] items);
	public void onTimeOut();
}
