/*
 * Outcome callbacks that AvoidDownloader calls on its background download thread.
 */
package com.autonavi.xmgd.download;

/**
 * ClassName: DownloadListener
 */
public interface DownloadListener {
	public void onSuccessful();

	public void onFail();
}
