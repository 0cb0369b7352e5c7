/*
 * Background thread that sends one HttpPoster request, using the url, body, timeout and headers
 * that post() stored.
 */
package com.autonavi.xmgd.download;

/**
 * ClassName: HttpPostThread
 */
class HttpPostThread extends Thread {

	private HttpPoster poster;

	HttpPostThread(HttpPoster poster) {
		this.poster = poster;
	}

	@Override
	public void run() {
		poster.sendRequest(poster.url, poster.data, poster.timeout,
				poster.headers);
	}
}
