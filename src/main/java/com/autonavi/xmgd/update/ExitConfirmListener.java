/*
 * Sure saves the skipped version and exits through SoftUpdate; cancel reopens dialog 2, the update
 * prompt.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 强制升级时放弃升级的确认：确定退出程序，取消回到升级提示
 */
class ExitConfirmListener extends ADialogListener {

	private final SoftUpdate updateActivity;

	ExitConfirmListener(SoftUpdate updateActivity) {
		this.updateActivity = updateActivity;
	}

	@Override
	public void onSureClicked(List<String> list) {
		updateActivity.saveVersionAndExit();
	}

	@Override
	public void onCancelClicked() {
		updateActivity.showDialog(2);
	}
}
