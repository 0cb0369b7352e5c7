/*
 * Reuses UpdateConfirmListener's sure and cancel handling without change.
 */
package com.autonavi.xmgd.update;

/**
 * 升级须知(地图数据不匹配说明)对话框的按钮，处理同升级提示
 */
class UpdateNoticeListener extends UpdateConfirmListener {

	UpdateNoticeListener(SoftUpdate updateActivity) {
		super(updateActivity);
	}
}
