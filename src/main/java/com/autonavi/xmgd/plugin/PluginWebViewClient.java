/*
 * Drives Plugin2's page-load display from WebView callbacks. When a page starts, the JS callback
 * gets to prepare and the spinner starts. When a page finishes, the WebView is shown, the spinner
 * stops and the navigation buttons are refreshed. On an error, the failing URL is recorded on the
 * JS callback and the error page is loaded.
 */
package com.autonavi.xmgd.plugin;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** H5页面加载：开始时转动进度图标，结束时显示页面并更新前进后退按钮，出错时显示错误页 */
class PluginWebViewClient extends WebViewClient {
	private final Plugin2 activity;

	PluginWebViewClient(Plugin2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (activity.jsCallBack != null) {
			activity.jsCallBack.doBeforePageStart();
		}
		// The spinner is shown and started only when Plugin2 has built a rotate animation.
		if (activity.rotateAnimation != null) {
			activity.progressView.setVisibility(View.VISIBLE);
			activity.progressView.startAnimation(activity.rotateAnimation);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Loading the error page also ends here, so the WebView becomes visible after a failed
		// load as well.
		view.setVisibility(View.VISIBLE);
		activity.progressView.clearAnimation();
		activity.progressView.setVisibility(View.INVISIBLE);
		activity.updateNavButtons(view);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (activity.mShowLogcat) {
			Log.i("Plugin2", "onReceivedError " + errorCode + " " + failingUrl);
		}
		if (activity.jsCallBack != null) {
			activity.jsCallBack.setFailingUrl(failingUrl);
		}
		// With no errorPage set, the failed page stays as the WebView rendered it.
		if (activity.errorPage != null) {
			view.loadUrl(activity.errorPage);
		}
	}
}
