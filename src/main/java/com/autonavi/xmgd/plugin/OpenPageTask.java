/*
 * Runnable holding one JS openUrl request, run later against the callback's activity. Type 1 hands
 * the URL to whatever app handles ACTION_VIEW. Any other type starts Plugin2 with a copy of the
 * callback's bundle whose entry URL and all three language titles are replaced by this request's
 * values. The same title fills every language.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** JS的openUrl：isout为1时用系统浏览器打开，否则在新的H5页面中打开（browserType为1时带功能栏） */
class OpenPageTask implements Runnable {
	final JSBaseCallBack callback;
	private final int type;
	private final String url;
	private final String title;
	private final int browserType;

	OpenPageTask(JSBaseCallBack callback, int type, String url, String title, int browserType) {
		this.callback = callback;
		this.type = type;
		this.url = url;
		this.title = title;
		this.browserType = browserType;
	}

	@Override
	public void run() {
		try {
			if (type == 1) {
				callback.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else {
				// the new page keeps this page's parameters and style
				Bundle bundle = new Bundle(callback.mBundle);
				bundle.putString("entry", url);
				bundle.putString("title_cn_text", title);
				bundle.putString("title_tw_text", title);
				bundle.putString("title_en_text", title);
				// need_function_button is true only for browserType 1; for example, 0 or 2 both
				// give false.
				bundle.putBoolean("need_function_button", browserType == 1);
				bundle.putBoolean("back_press_finish", true);
				Intent intent = new Intent(callback.mActivity, Plugin2.class);
				intent.putExtra("web_bundle", bundle);
				callback.mActivity.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
