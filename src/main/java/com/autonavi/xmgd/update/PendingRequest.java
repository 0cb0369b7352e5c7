/*
 * Holds one listener registration: the listener and the id it was registered under.
 */
package com.autonavi.xmgd.update;

import com.autonavi.xmgd.download.HttpListener;

final class PendingRequest {
	public HttpListener callback;
	public int requestId;

	PendingRequest(HttpService httpservice) {
	}
}
