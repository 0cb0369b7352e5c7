/*
 * Intent action strings shared by the data-update code. They cover binding services, starting or
 * restarting the update service, and broadcasting entry to and exit from the map and data-update
 * screens, plus city additions and removals. DataRemover sends BROADCAST_DEL_CITY with an
 * adminCode extra.
 */
package com.autonavi.xmgd.citydata;

public class DataUpdateAction {

	// 绑定服务LOGO
	public static final String LOGO_ACTION_BIND_START = "com.autonavi.xmgd.citydata.LOGO_ACTION_BIND_START";
	// 绑定服务DATA_UPDATE
	public static final String DATAUPDATE_ACTION_BIND_START ="com.autonavi.xmgd.citydata.DATAUPDATE_ACTION_BIND_START";
	// 启动服务
	public static final String SERVICE_START_DATAUPDATE_SERVICE = "com.autonavi.xmgd.citydata.SERVICE_START_DATAUPDATE_SERVICE";
	public static final String SERVICE_RESTART_DATAUPDATE_SERVICE = "com.autonavi.xmgd.citydata.SERVICE_RESTART_DATAUPDATE_SERVICE";
	public static final String BROADCAST_CHECK_DATAUPDATE = "com.autonavi.xmgd.citydata.BROADCAST_CHECK_DATAUPDATE";
	// 进入地图
	public static final String BROADCAST_ENTER_MAP = "com.autonavi.xmgd.citydata.BROADCAST_ENTER_MAP";
	public static final String BROADCAST_EXIT_MAP = "com.autonavi.xmgd.citydata.BROADCAST_EXIT_MAP";
	/**
	 * These two action strings are shorter than their constant names, so receivers must match on
	 * the constant, not on a name built from it.
	 */
	public static final String BROADCAST_ENTER_DATAUPDATE = "com.autonavi.xmgd.citydata.ENTER_DATAUPDATE";
	public static final String BROADCAST_EXIT_DATAUPDATE = "com.autonavi.xmgd.citydata.EXIT_DATAUPDATE";
	// 通知地图删除城市
	public static final String BROADCAST_DEL_CITY = "com.autonavi.xmgd.citydata.DEL_CITY";
	// 通知地图增加城市
	public static final String BROADCAST_ADD_CITY = "com.autonavi.xmgd.citydata.ADD_CITY";
}
