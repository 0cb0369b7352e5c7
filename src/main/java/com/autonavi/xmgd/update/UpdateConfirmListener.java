/*
 * Sure calls exitWithToast; on cancel an optional update (status 0) saves the version and exits,
 * while a forced one opens dialog 3 to confirm leaving the program.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 有新版本的提示：确定开始下载并退出界面；取消时可选升级保存版本号退出，强制升级先确认退出程序
 */
class UpdateConfirmListener extends ADialogListener {

	final SoftUpdate updateActivity;

	UpdateConfirmListener(SoftUpdate updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onSureClicked(List<String> list) {
		updateActivity.exitWithToast();
	}

	@Override
	public void onCancelClicked() {
		if (updateActivity.updateInfo.status == 0) {
			updateActivity.saveVersionAndExit();
		} else {
			updateActivity.showDialog(3);
		}
	}
}
