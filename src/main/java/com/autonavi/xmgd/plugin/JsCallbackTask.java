/*
 * Runnable that hands a JSON result to the page by loading a "javascript:" URL which calls the
 * callback's stored function name with the object as its argument.
 */
package com.autonavi.xmgd.plugin;

import android.util.Log;

import org.json.JSONObject;

class JsCallbackTask implements Runnable {
	
	final JSBaseCallBack callback;
	private final JSONObject result;

	JsCallbackTask(JSBaseCallBack callback, JSONObject result){
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		if(result != null){
			// For callback name cb and result {"a":1} this builds javascript:cb({"a":1}).
			String url = "javascript:" + callback.mCallbacks + "("+ result +")";
			if(callback.mShowLogcat){
				Log.i("Plugin2", url);
			}
			callback.mWebView.loadUrl(url);
		}else{
			if (callback.mShowLogcat){
				Log.i("Plugin2","json组装错误");
			}
		}
	}
}
