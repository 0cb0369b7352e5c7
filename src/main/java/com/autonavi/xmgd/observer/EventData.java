package com.autonavi.xmgd.observer;

/**
 * 事件数据封装对象
 *
 */
public final class EventData {
	/**
	 * Plain holder with public fields. Nothing here sets or checks them.
	 */
	public int type;		// 事件类型
	public Object payload;	// 事件附带的数据
}
