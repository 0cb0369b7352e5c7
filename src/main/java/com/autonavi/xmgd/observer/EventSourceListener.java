package com.autonavi.xmgd.observer;

/**
 * 数据提供监听接口
 *
 */
public interface EventSourceListener {
	/**
	 * 数据更新时的通知函数.
	 * @param source 数据提供者
	 * @param data 数据
	 */
	public void onEventOccured(EventSource source,Object data);
}
