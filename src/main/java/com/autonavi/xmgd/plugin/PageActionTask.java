/*
 * Runnable that applies one page action to the callback's WebView or activity, chosen by an
 * integer code; any code other than 0, 1 or 2 does nothing.
 */
package com.autonavi.xmgd.plugin;

class PageActionTask implements Runnable {
	
	final JSBaseCallBack callback;
	private final int action;
	private final String url;
	
	PageActionTask(JSBaseCallBack callback, int action, String url){
		this.callback = callback;
		this.action = action;
		this.url = url;
	}

	@Override
	public void run() {
		//0：打开页面，1：关闭页面，2：后退，无法后退时关闭页面
		if(action == 0){
			callback.mWebView.loadUrl(url);
		}else if(action == 1){
			callback.mActivity.finish();
		}else if(action == 2){
			// Action 2 steps back through web history and finishes the activity only once no
			// history is left.
			if(callback.mWebView.canGoBack()){
				callback.mWebView.goBack();
			}else{
				callback.mActivity.finish();
			}
		}
	}
}
