/*
 * A Handler on the given looper that passes every message to HttpService.dispatchMessage, so
 * request results are handled on that looper's thread.
 */
package com.autonavi.xmgd.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ServiceHandler extends Handler {
	private HttpService service;

	ServiceHandler(HttpService service_, Looper looper_) {
		super(looper_);
		service = service_;
	}

	@Override
	public void handleMessage(Message msg_) {
		service.dispatchMessage(msg_);
	}
}
