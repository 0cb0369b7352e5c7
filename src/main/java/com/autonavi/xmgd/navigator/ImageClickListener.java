/*
 * Asks the feedback screen for its dialog with id 1 on any click in the image area.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * 点击反馈页的图片区：打开选择照片来源的对话框（对话框 1）
 */
class ImageClickListener implements View.OnClickListener {
	private DataFeedback feedback;

	ImageClickListener(DataFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.showDialog(1);
	}
}
