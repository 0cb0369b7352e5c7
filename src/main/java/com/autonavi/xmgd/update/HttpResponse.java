/*
 * A received HTTP reply body: its byte array and the byte count.
 */
package com.autonavi.xmgd.update;

final class HttpResponse {
	public byte[] data;
	public int length;

	public HttpResponse(HttpService service, byte[] data, int length) {
		this.data = data;
		this.length = length;
	}
}
