/*
 * A WebChromeClient for Warn; the owner argument is not kept and progress updates trigger no
 * action.
 */
package com.autonavi.xmgd.navigator;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WarnWebChromeClient extends WebChromeClient {

	WarnWebChromeClient(Warn owner) {

	}

	public void onProgressChanged(WebView view, int newProgress) {
	}
}
