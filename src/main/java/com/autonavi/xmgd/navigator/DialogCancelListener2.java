/*
 * When the user cancels dialog 1, removes it from PoiDetail, so the next showDialog(1) builds it
 * afresh.
 */
package com.autonavi.xmgd.navigator;

import android.content.DialogInterface;

/**
 * 对话框Cancel事件
 */
class DialogCancelListener2 implements DialogInterface.OnCancelListener {
	private PoiDetail detail;

	DialogCancelListener2(PoiDetail detail) {
		this.detail = detail;
	}

	public void onCancel(DialogInterface dialog) {
		this.detail.removeDialog(1);
	}
}
