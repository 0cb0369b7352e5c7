/*
 * Downloads one plugin icon over HTTP on its own thread and hands the bytes, keyed by service id,
 * to a listener on the main thread. Callers construct it with the id, URL and listener and then
 * call start(). A missing URL or listener, a non-200 reply or any exception ends the thread
 * without calling the listener.
 */
package com.autonavi.xmgd.carowner;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 在后台线程下载插件图标，完成后在主线程交给监听者 */
public class LoadingPicture extends Thread {
	/** 图标下载完成 */
	public interface ILoadingPictureListener {
		public void loadFinish(String serviceId, byte[] data);
	}

	private final String serviceId;
	private final String pictureUrl;
	private final ILoadingPictureListener listener;

	public LoadingPicture(String serviceId, String pictureUrl, ILoadingPictureListener listener) {
		this.serviceId = serviceId;
		this.pictureUrl = pictureUrl;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (pictureUrl == null || pictureUrl.length() == 0 || listener == null) {
			return;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(pictureUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			final byte[] data = out.toByteArray();
			// The listener runs on the main looper, so it may touch views. data is final so the
			// anonymous Runnable can capture it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.loadFinish(serviceId, data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
