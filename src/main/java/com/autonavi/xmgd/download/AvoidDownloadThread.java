/*
 * Runs an AvoidDownloader's blocking download on a separate thread, so requestAvoid returns at
 * once.
 */
package com.autonavi.xmgd.download;

/**
 * ClassName: AvoidDownloadThread
 */
class AvoidDownloadThread extends Thread {

	private AvoidDownloader downloader;

	AvoidDownloadThread(AvoidDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		downloader.download();
	}

}
