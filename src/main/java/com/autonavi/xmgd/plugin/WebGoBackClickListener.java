/*
 * Click handler that moves Plugin2's WebView back one entry in its history.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;

/** 功能栏后退 */
class WebGoBackClickListener implements View.OnClickListener {
	private final Plugin2 activity;

	WebGoBackClickListener(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mWebView.goBack();
	}
}
