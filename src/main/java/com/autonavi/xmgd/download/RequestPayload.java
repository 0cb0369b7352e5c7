/*
 * Carries a byte array and its length as the obj of finished and cancelled messages.
 */
package com.autonavi.xmgd.download;

final class RequestPayload {
	public byte[] data;
	public int length;

	public RequestPayload(HttpService service, byte[] data, int length) {
		this.data = data;
		this.length = length;
	}
}
