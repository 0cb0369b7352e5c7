/*
 * Runs on the main looper and turns HttpPoster's messages into PostCallback calls. It reads the
 * poster's callback field each time a message arrives.
 */
package com.autonavi.xmgd.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * ClassName: PostResponseHandler
 */
class PostResponseHandler extends Handler {

	private HttpPoster poster;

	PostResponseHandler(HttpPoster poster,Looper looper) {
		super(looper);
		this.poster = poster;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// clearCallback() drops the answer of a request that was given up.
		if (poster.callback == null) {
			return;
		}
		// sendRequest sends codes 1 to 3; any code outside 1 to 4 is ignored.
		switch (msg.what) {
		case 1:
			byte[] bytes = (byte[]) msg.obj;
			// The length passed is the full array length, since the body was copied into an array
			// of exactly that size.
			poster.callback.onSuccess(bytes, bytes.length);
			break;
		case 2:
			String error = (String) msg.obj;
			poster.callback.onFailure(error);
			break;
		case 3:
			String timeOut = (String) msg.obj;
			poster.callback.onTimeout(timeOut);
			break;
		case 4:
			String cancel = (String) msg.obj;
			poster.callback.onCancel(cancel);
			break;
		}
	}

}
