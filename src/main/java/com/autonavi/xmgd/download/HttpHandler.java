/*
 * Forwards each message that arrives on the given looper to the owning HttpService's
 * dispatchMessage, so its listener callbacks run on that looper's thread.
 */
package com.autonavi.xmgd.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class HttpHandler extends Handler {

	private HttpService service;

	HttpHandler(HttpService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.dispatchMessage(msg);
	}
}
