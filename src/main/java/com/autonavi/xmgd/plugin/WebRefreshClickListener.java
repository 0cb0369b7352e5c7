/*
 * Click handler that reloads the page currently shown in Plugin2's WebView.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

/** 功能栏刷新 */
class WebRefreshClickListener implements View.OnClickListener {
	private final Plugin2 activity;

	WebRefreshClickListener(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mWebView.reload();
	}
}
