/*
 * Click handler that passes Plugin2's title-bar back tap to Plugin2.onBackPressed, so that
 * activity's back handling applies.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

/** 标题栏返回：交给页面的返回处理 */
class WebTitleBackClickListener implements View.OnClickListener {
	private final Plugin2 activity;

	WebTitleBackClickListener(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
