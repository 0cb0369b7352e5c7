/*
 * Routes the dialog callbacks to two abstract handlers. Sure calls the right one, while cancel and
 * the middle button both call the left one. The list passed to onSureClicked is discarded.
 */
package com.autonavi.xmgd.citydata;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 数据更新界面对话框的按钮监听：右为确定按钮，左为取消按钮；单按钮(中间)对话框按左键处理
 */
abstract class DialogButtonListener extends ADialogListener {

	public abstract void onSignButtonLeftClicked();

	public abstract void onSignButtonRightClicked();

	@Override
	public void onSureClicked(List<String> list) {
		onSignButtonRightClicked();
	}

	@Override
	public void onCancelClicked() {
		onSignButtonLeftClicked();
	}

	@Override
	public void onMidBtnClicked() {
		onSignButtonLeftClicked();
	}
}
