package com.autonavi.xmgd.controls;

/**
 * 显示POI的列表分为三种模式
 */
public class ResultViewModes {
	/**
	 * 默认模式
	 */
	public static int MODE_DEFAULT = 0;

	/**
	 * 紧凑模式，在右侧只显示到达按钮
	 */
	public static int MODE_COMPACT = 1;

	/**
	 * 朴素模式，标签不显示，定位按钮换用朴素图标
	 */
	public static int MODE_PLAIN = 2;

}
