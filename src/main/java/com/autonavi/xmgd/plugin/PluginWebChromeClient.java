/*
 * Stops and hides Plugin2's spinning progress view once the WebView reports full progress.
 */
package com.autonavi.xmgd.plugin;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** H5页面加载进度：加载完成后停止进度图标 */
class PluginWebChromeClient extends WebChromeClient {
	private final Plugin2 activity;

	PluginWebChromeClient(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// Progress values below 100 leave the spinner running. The spinner is started in
		// PluginWebViewClient.onPageStarted.
		if (newProgress >= 100) {
			activity.progressView.clearAnimation();
			activity.progressView.setVisibility(View.INVISIBLE);
		}
	}
}
