package com.autonavi.xmgd.update;

/**
 * 软件升级检查的方式
 */
public class UpdateConstants {
	/** 启动时在后台检查：有新版本时稍后打开升级界面，否则只通知检查数据更新 */
	public static final int CHECK_TYPE = 1;
}
