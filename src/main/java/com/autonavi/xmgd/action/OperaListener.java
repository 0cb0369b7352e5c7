package com.autonavi.xmgd.action;

import android.content.Intent;

/** @brief POI操作监听器 */
public interface OperaListener {

	/**
	 * 弹出提示
	 * 
	 * @param id
	 *            资源ID
	 */
	public void showToast(int id);

	/**
	 * 操作开始
	 * 
	 * @param type
	 *            操作类型
	 */
	public void onOperaStart(int type);

	/**
	 * 操作结束
	 * 
	 * @param type
	 *            操作类型
	 * @param value
	 *            操作结果
	 */
	public void onOperaEnd(int type, int value);

	/**
	 * 执行逻辑
	 * 
	 * @param type
	 *            操作类型
	 * @param intent
	 *            intent数据
	 */
	public void doStartActivity(int type, Intent intent);
}
