package com.autonavi.xmgd.callback;

/**
 * Route-planning phase; RouteResultHandler notifies END when calculation returns.
 */
public enum RouteState {
	
	/** 未知状态 */
	UNKNOWN,
	
	/** 开始路径规划 */
	START,
	
	/** 结束路径规划 */
	END;

}
