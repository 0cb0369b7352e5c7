/*
 * Pairs a listener with the id it was registered under; HttpService adds one entry for each
 * successful addListener call.
 */
package com.autonavi.xmgd.download;

final class ListenerEntry {
    public HttpListener listener;

    public int listenerId;

	ListenerEntry(HttpService service) {
	}
}
