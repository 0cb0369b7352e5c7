/*
 * Gives each callback of the dialog interface an empty body, so a listener can subclass this and
 * override only the events it cares about.
 */
package com.autonavi.xmgd.utility;

import java.util.List;

/**
 * CustomDialog回调的空实现，子类只覆盖需要的方法
 */
public abstract class ADialogListener implements CustomDialog.ICustomDialogInterface {

	@Override
	public void onSureClicked(List<String> list) {
	}

	@Override
	public void onCancelClicked() {
	}

	@Override
	public void onMidBtnClicked() {
	}

	@Override
	public void onTitleRightBtnClicked() {
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onListViewItemSelected(int index, List<String> list) {
	}
}
