/*
 * Only the middle button is handled: it finishes the SoftUpdate activity, closing the update
 * screen.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

/**
 * 网络不可用、超时或出错的对话框：确定后关闭界面
 */
class NetworkErrorListener extends ADialogListener {

	private final SoftUpdate updateActivity;

	NetworkErrorListener(SoftUpdate updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onMidBtnClicked() {
		updateActivity.finish();
	}
}
