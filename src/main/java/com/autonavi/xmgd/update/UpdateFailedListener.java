/*
 * Its one middle button finishes the SoftUpdate activity, closing the screen after a failed check.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

/**
 * 检测失败对话框：确定后关闭界面
 */
class UpdateFailedListener extends ADialogListener {

	private final SoftUpdate updateActivity;

	UpdateFailedListener(SoftUpdate updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onMidBtnClicked() {
		updateActivity.finish();
	}
}
