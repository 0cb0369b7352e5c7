/*
 * Click handler that sends a title-bar back tap to the activity's onBackPressed, so it acts like
 * the system back key.
 */
package com.autonavi.xmgd.plugin;

import android.app.Activity;
import android.view.View;

/** 插件页面标题栏的返回按钮 */
class UiBackClickListener implements View.OnClickListener {
	private final Activity activity;

	UiBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
