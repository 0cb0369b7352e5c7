package com.autonavi.xmgd.logic;

import android.location.Location;

/**
 * APS location failures arrive either as an error code or as a text description.
 */
public interface IMapLogic$IMapLogicCallback extends ILogic$ILogicCallback {
	
	/**
	 * Codes passed to onAPSLocationFailed(int).
	 */
	public static final int APS_ERROR_CODE_NETWORK_ERROR = 0x0001;
	public static final int APS_ERROR_CODE_SET_START_FAIL = 0x0002;
	
	/**
	 * 地图图层改变事件，设置图层成功后，通过它把事件分发给主程序
	 */
	public void onMapLayerItemChanged();
	
	/**
	 * 当切换日夜显示时
	 * @param bDay true显示白天图标
	 */
	public void onDayNightChanged(boolean bDay);

	/**
	 * 接收APS最新定位数据回调通知
	 *
	 * @param location	 最新的APS Location
	 * @param obActive	 该定位数据在接收APS定位数据时，界面是否激活
	 * @param netAvailable   该定位数据在接收APS定位数据时，网络是否连接
	 */
	public void onAPSLocationChanged(Location location, boolean obActive, boolean netAvailable);
	
	/**
	 * 接收APS失败回调通知
	 *
	 * @param errorCode	 定位错误code
	 */
	public void onAPSLocationFailed(int errorCode);
	
	/**
	 * 接收APS失败回调通知
	 *
	 * @param szError	 APS定位失败问题解析
	 */
	public void onAPSLocationFailed(String szError);
}
