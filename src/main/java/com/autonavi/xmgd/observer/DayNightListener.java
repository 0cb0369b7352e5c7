package com.autonavi.xmgd.observer;

/**
 * 白天黑夜模式切换监听器
 *
 */
public interface DayNightListener {
	/**
	 * 模式切换
	 * @param newMode 白天:0/黑夜1
	 */
	public void onModeChanged(int newMode);
}
