/*
 * Click handler that moves Plugin2's WebView forward one entry in its history.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

/** 功能栏前进 */
class WebGoForwardClickListener implements View.OnClickListener {
	private final Plugin2 activity;

	WebGoForwardClickListener(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mWebView.goForward();
	}
}
