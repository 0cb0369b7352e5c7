/*
 * Callbacks that HttpService makes on the main looper about one request, named by its httpId and
 * the listenerId it was registered under.
 */
package com.autonavi.xmgd.download;

public interface HttpListener {
	public void onHttpRequestByteReceived(int byteCount, int httpId, int listenerId);
	public void onHttpRequestFinish(byte[] result, int length, int httpId, int listenerId);
	/**
	 * HttpService passes an empty string as sErrorCode for every exception kind.
	 */
	public void onHttpException(Exception e, int httpId, int listenerId, String sErrorCode);
	public void onHttpTimeOut(String sErrorCode, int httpId, int listenerId);
	public void onHttpTaskCanceled(byte[] result, int length, int httpId, int listenerId);
}
