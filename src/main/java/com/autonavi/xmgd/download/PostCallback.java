/*
 * Receives HttpPoster results on the main thread, one method for each message code.
 */
package com.autonavi.xmgd.download;

/**
 * ClassName: PostCallback
 */
public interface PostCallback {
	public void onSuccess(byte[] bytes, int length);

	public void onFailure(String failure);

	public void onTimeout(String failure);

	public void onCancel(String cancel);
}
