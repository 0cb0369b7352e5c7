/*
 * Lets JS callbacks reach the hosting screen's WebView and its title TextView.
 */
package com.autonavi.xmgd.plugin;

import android.webkit.WebView;
import android.widget.TextView;

/** 承载H5页面的界面，向JS回调提供WebView与标题控件。 */
public interface IWebViewInterface {
	public abstract WebView getWebView();

	public abstract TextView getTitleTextView();
}
